/*
 * Maintains the user team's lineup, one row per player per team, holding senior and junior
 * position numbers and a satisfaction value. The insert and the two update methods log database
 * errors and return false, while the lookups let SQLiteGdxException propagate. Calls that target a
 * single row identify it by team_id and player_id joined with AND.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import app.log.Logger;

public class UserTeamLineupTable extends SqlTable {

    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn teamId = new IntColumn(this, "team_id");
    public final IntColumn seniorPositionNo = new IntColumn(this, "senior_position_no");
    public final IntColumn juniorPositionNo = new IntColumn(this, "junior_position_no");
    public final IntColumn satisfaction = new IntColumn(this, "satisfaction");

    public UserTeamLineupTable(SqliteDatabase database) {
        super(database, "user_team_lineup");
    }

    /**
     * Writes all five columns in one map. True means update returned a positive value, and false
     * covers both a non-positive result and a logged exception.
     */
    public boolean addLineup(int playerId, int teamId, int seniorPositionNo, int juniorPositionNo, int satisfaction) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.playerId, playerId);
        putColumn(values, this.teamId, teamId);
        putColumn(values, this.seniorPositionNo, seniorPositionNo);
        putColumn(values, this.juniorPositionNo, juniorPositionNo);
        putColumn(values, this.satisfaction, satisfaction);
        try {
            return update(values) > 0;
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to insert player lineup, playerId: " + playerId + ", teamId: " + teamId, e);
            return false;
        }
    }

    public Cursor2 findByTeam(int teamId) throws SQLiteGdxException {
        return queryWhere(this.teamId.toEqualsClause(teamId));
    }

    /**
     * The clause requires both ids to match, so a player listed under a different team does not
     * count.
     */
    public boolean hasPlayerInTeam(int teamId, int playerId) throws SQLiteGdxException {
        return exists(this.teamId.toEqualsClause(teamId) + " AND " + this.playerId.toEqualsClause(playerId));
    }

    /**
     * Only satisfaction goes into the map, so positions keep their values. The method returns
     * false when updateWhere returns zero or less, for example for an unknown player and team
     * pair, or when it throws.
     */
    public boolean updateSatisfaction(int playerId, int teamId, int satisfaction) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.satisfaction, satisfaction);
        try {
            return updateWhere(values, this.playerId.toEqualsClause(playerId) + " AND " + this.teamId.toEqualsClause(teamId)) > 0;
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to update player satisfaction, playerId: " + playerId + " teamId: " + teamId, e);
            return false;
        }
    }

    /**
     * Both position columns are written together, so a caller changing only one must still pass
     * the current value of the other. The same false-on-zero and false-on-error rules as
     * updateSatisfaction apply.
     */
    public boolean updatePosition(int playerId, int teamId, int seniorPositionNo, int juniorPositionNo) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.seniorPositionNo, seniorPositionNo);
        putColumn(values, this.juniorPositionNo, juniorPositionNo);
        try {
            return updateWhere(values, this.playerId.toEqualsClause(playerId) + " AND " + this.teamId.toEqualsClause(teamId)) > 0;
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to update player position, playerId: " + playerId + " teamId: " + teamId, e);
            return false;
        }
    }
}

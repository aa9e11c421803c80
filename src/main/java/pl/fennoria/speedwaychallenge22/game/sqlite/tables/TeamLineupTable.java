package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import app.log.Logger;

/**
 * One row per player in a team's squad.
 */
public class TeamLineupTable extends SqlTable {

    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn teamId = new IntColumn(this, "team_id");

    public TeamLineupTable(SqliteDatabase database) {
        super(database, "team_lineup");
    }

    /**
     * Returns every lineup row. The caller must close the cursor.
     */
    public Cursor2 queryAll2() throws SQLiteGdxException {
        return queryAll();
    }

    /**
     * Database errors are logged and reported as false.
     */
    public boolean addPlayerToTeam(int teamId, int playerId) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.playerId, playerId);
        putColumn(values, this.teamId, teamId);
        try {
            return update(values) > 0;
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to add player to team lineup, playerId: " + playerId + ", teamId: " + teamId, e);
            return false;
        }
    }

    /**
     * Removes the row matching both team and player through exists, which deletes what it
     * matches. Database errors are logged and reported as false.
     */
    public boolean removePlayerFromTeam(int teamId, int playerId) {
        try {
            return exists(this.teamId.toEqualsClause(teamId) + " AND " + this.playerId.toEqualsClause(playerId));
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to remove player from team lineup, playerId: " + playerId + ", teamId: " + teamId, e);
            return false;
        }
    }
}

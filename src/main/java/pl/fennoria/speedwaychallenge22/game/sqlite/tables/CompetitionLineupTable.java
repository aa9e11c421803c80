package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

/**
 * Starting lineup of a competition: one row per start position with the rider and team in it, or
 * -1 for an empty slot.
 */
public class CompetitionLineupTable extends SqlTable {

    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final IntColumn position = new IntColumn(this, "position");
    public final IntColumn riderId = new IntColumn(this, "player_id");
    public final IntColumn teamId = new IntColumn(this, "team_id");

    public CompetitionLineupTable(SqliteDatabase database) {
        super(database, "competition_lineups");
    }

    public int insert(int competitionId, int position, int riderId, int teamId) throws SQLiteGdxException {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.competitionId, competitionId);
        putColumn(values, this.position, position);
        putColumn(values, this.riderId, riderId);
        putColumn(values, this.teamId, teamId);
        return update(values);
    }

    /**
     * The caller must close the returned cursor.
     */
    public Cursor2 queryByCompetition(int competitionId) throws SQLiteGdxException {
        return queryWhere(this.competitionId.toEqualsClause(competitionId));
    }

    /**
     * Deletes the competition's rows through exists; false when there were none.
     */
    public boolean deleteByCompetition(int competitionId) throws SQLiteGdxException {
        return exists(this.competitionId.toEqualsClause(competitionId));
    }

    /**
     * Empties the rider's start position (-1), so the stored lineup keeps its slot count.
     */
    public boolean deleteRider(int competitionId, int riderId) throws SQLiteGdxException {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.riderId, -1);
        putColumn(values, this.teamId, -1);
        return updateWhere(values, this.competitionId.toEqualsClause(competitionId) + " AND " + this.riderId.toEqualsClause(riderId)) > 0;
    }
}

/*
 * Keeps team points per competition. Each insert writes a competition id, a team id and a point
 * total, and a query returns the rows filtered by competition id through an open Cursor2.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class MatchResultsTable extends SqlTable {

    public final IntColumn competitionId = new IntColumn(this, "competition_id");

    public final IntColumn teamId = new IntColumn(this, "team_id");

    public final IntColumn teamPoints = new IntColumn(this, "team_points");

    public MatchResultsTable(SqliteDatabase database) {
        super(database, "match_results");
    }

    /**
     * Returns the int result of update unchanged, not a boolean.
     */
    public int insertMatchResult(int competitionId, int teamId, int teamPoints) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, this.competitionId, competitionId);
        putColumn(args, this.teamId, teamId);
        putColumn(args, this.teamPoints, teamPoints);
        return update(args);
    }

    /**
     * Leaves the cursor open for the caller to close. Several rows can match when results for more
     * than one team were stored under the same competition id.
     */
    public Cursor2 queryMatchResult(int competitionId) throws SQLiteGdxException {
        return queryWhere(this.competitionId.toEqualsClause(competitionId));
    }
}

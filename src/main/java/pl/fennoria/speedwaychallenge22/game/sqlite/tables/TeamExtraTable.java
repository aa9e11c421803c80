/*
 * Answers whether the team_extra table has any row for a given team id. Its single column is
 * private, so callers can only ask that question.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class TeamExtraTable extends SqlTable {

    private final IntColumn teamId = new IntColumn(this, "team_id");

    public TeamExtraTable(SqliteDatabase database) {
        super(database, "team_extra");
    }

    /**
     * Existence is judged by cursor.isValid(), and try-with-resources closes the cursor before the
     * result returns.
     */
    public boolean hasTeamExtra(int teamId) throws SQLiteGdxException{
        try (Cursor2 cursor = queryWhere(this.teamId.toEqualsClause(teamId))) {
            return cursor.isValid();
        }
    }
}

package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

/**
 * Classic teams: each row gives a team id and the year the team stands for. Only the game
 * database holds this table.
 */
public class TeamClassicTable extends SqlTable {

    public final IntColumn teamId = new IntColumn(this, "team_id");
    public final IntColumn year = new IntColumn(this, "year");

    public TeamClassicTable(SqliteDatabase database) {
        super(database, "team_classic");
    }

    /**
     * Returns -1 when the team has no classic row.
     */
    public int getClassicYear(int teamId) throws SQLiteGdxException {
        try (Cursor2 cursor = queryWhere(this.teamId.toEqualsClause(teamId))) {
            if (!cursor.isValid())
                return -1;
            return this.year.readValue(cursor);
        }
    }
}

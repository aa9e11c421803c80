/*
 * Checks whether a division id exists in junior_divisions.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class JuniorDivisionTable extends SqlTable {
    public final IntColumn divisionId = new IntColumn(this, "division_id");

    public JuniorDivisionTable(SqliteDatabase database) {
        super(database, "junior_divisions");
    }

    /**
     * True when the cursor over rows with this division id is valid. Try-with-resources closes the
     * cursor before the result returns.
     */
    public boolean hasDivision(int id) throws SQLiteGdxException {
        try(Cursor2 cursor = queryWhere(divisionId.toEqualsClause(id))) {
            return cursor.isValid();
        }
    }
}

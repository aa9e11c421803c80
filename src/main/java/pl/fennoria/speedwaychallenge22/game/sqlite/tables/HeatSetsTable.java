/*
 * Describes sets of heats, each row giving a heat number within a set and, for four start slots A
 * to D, the rider number, helmet color and team number. countHeats builds a raw COUNT query over
 * this table and closes its cursor before returning.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

public class HeatSetsTable extends SqlTable {

    /**
     * rowId maps the _id column, which countHeats filters on together with heatsSetNo.
     */
    public final IntColumn rowId = new IntColumn(this, "_id");
    public final IntColumn heatsSetNo = new IntColumn(this, "heats_set_no");
    public final IntColumn heatNo = new IntColumn(this, "heat_no");
    public final IntColumn aRiderNo = new IntColumn(this, "A_rider_no");
    public final StringColumn aHelmetColor = new StringColumn(this, "A_helmet_color");
    public final IntColumn aTeamNo = new IntColumn(this, "A_team_no");
    public final IntColumn bRiderNo = new IntColumn(this, "B_rider_no");
    public final StringColumn bHelmetColor = new StringColumn(this, "B_helmet_color");
    public final IntColumn bTeamNo = new IntColumn(this, "B_team_no");
    public final IntColumn cRiderNo = new IntColumn(this, "C_rider_no");
    public final StringColumn cHelmetColor = new StringColumn(this, "C_helmet_color");
    public final IntColumn cTeamNo = new IntColumn(this, "C_team_no");
    public final IntColumn dRiderNo = new IntColumn(this, "D_rider_no");
    public final StringColumn dHelmetColor = new StringColumn(this, "D_helmet_color");
    public final IntColumn dTeamNo = new IntColumn(this, "D_team_no");

    public HeatSetsTable(SqliteDatabase db) {
        super(db, "heat_sets");
    }

    public int countHeats(int rowId, int heatsSetNo) throws SQLiteGdxException {
        // The table name comes from getTableName and both conditions from the columns'
        // toEqualsClause, joined with AND, so renaming a column only needs its field changed.
        String rawQuery = "SELECT COUNT( * ) FROM " + getTableName() + " WHERE " + this.rowId.toEqualsClause(rowId) +
                " AND " + this.heatsSetNo.toEqualsClause(heatsSetNo);
        try(Cursor2 cursor = rawQuery(rawQuery)) {
            // An invalid cursor yields -1 before any position is read.
            if (!cursor.isValid()) return -1;
            return cursor.moveToPosition(0);
        }
    }
}

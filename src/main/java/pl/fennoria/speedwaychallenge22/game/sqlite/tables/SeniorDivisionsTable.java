/*
 * Describes senior divisions: skill bounds used for transfers, and the standings positions tied to
 * promotion and release, either immediate or through a barrage. queryByDivisionId returns an open
 * cursor over the rows for one division. The caller reads it through the public column fields and
 * must close it.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class SeniorDivisionsTable extends SqlTable {
    public final IntColumn divisionId = new IntColumn(this, "division_id");
    public final FloatColumn minSkillForTransfer = new FloatColumn(this, "min_skill_for_transfer");
    public final FloatColumn maxSkillForTransfer = new FloatColumn(this, "max_skill_for_transfer");
    public final IntColumn promoteNowPosition = new IntColumn(this, "promote_now_position");
    /**
     * The column strings must match the schema exactly; here they are spelled barage, while the
     * field names say barrage.
     */
    public final IntColumn promoteBarragePosition = new IntColumn(this, "promote_barage_position");
    public final IntColumn releaseBarragePosition = new IntColumn(this, "release_barage_position");
    public final IntColumn releaseNowPosition = new IntColumn(this, "release_now_position");

    public SeniorDivisionsTable(SqliteDatabase db) {
        super(db, "senior_divisions");
    }

    /**
     * Returns the cursor without reading it, so the caller positions it, reads it and closes it.
     */
    public Cursor2 queryByDivisionId(int divisionId) throws SQLiteGdxException {
        return queryWhere(this.divisionId.toEqualsClause(divisionId));
    }
}

/*
 * Holds transport capacity per level and keeps its current use in step with a PartRack. Both
 * public setters pass through updateCurrentUse, which writes current_use on the rows whose level
 * matches the rack's level. On failure it logs the SQLiteGdxException and reports false instead of
 * throwing.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import app.garage2.PartRack;
import app.log.Logger;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class TransportTable extends SqlTable {

    public final IntColumn level = new IntColumn(this, "level");

    public final IntColumn bikesCount = new IntColumn(this, "bikes_count");

    public final IntColumn sparePartsCount = new IntColumn(this, "spare_parts_count");

    public final IntColumn maxUse = new IntColumn(this, "max_use");

    public final IntColumn currentUse = new IntColumn(this, "current_use");

    public TransportTable(SqliteDatabase database) {
        super(database, "transport");
    }

    /**
     * Both a zero result from updateWhere and a caught exception yield false, so callers cannot
     * tell them apart.
     */
    private boolean updateCurrentUse(int level, int value) {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, currentUse, value);
        try {
            return updateWhere(args, this.level.toEqualsClause(level)) > 0;
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to update current transport use", e);
        }
        return false;
    }

    public Cursor2 queryTransport() throws SQLiteGdxException {
        return queryAll();
    }

    /**
     * Writes 0 regardless of the rack's own current use.
     */
    public boolean resetCurrentUse(PartRack rack) {
        return updateCurrentUse(rack.getLevel(), 0);
    }

    public boolean setCurrentUse(PartRack rack) {
        return updateCurrentUse(rack.getLevel(), rack.getCurrentUse());
    }
}

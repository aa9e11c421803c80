/*
 * Maps the equipment_upgrades table onto typed column objects and offers two read queries that
 * return open cursors. Each column field registers itself with this table through its constructor.
 * The finder methods build WHERE clauses from those same column objects before passing them to the
 * inherited queryWhere.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

public class EquipmentUpgradesTable extends SqlTable {

    public final IntColumn equipmentId = new IntColumn(this, "equipment_id");
    public final IntColumn level = new IntColumn(this, "level");
    public final EnumColumn<UpgradeValueType> valueType = new EnumColumn<>(this, "value_type", UpgradeValueType.class);
    public final IntColumn intValue1 = new IntColumn(this, "int_value_1");
    public final FloatColumn floatValue1 = new FloatColumn(this, "float_value_1");
    public final FloatColumn floatValue2 = new FloatColumn(this, "float_value_2");

    public EquipmentUpgradesTable(SqliteDatabase database) {
        super(database, "equipment_upgrades");
    }

    /**
     * Combines two equality clauses with AND, so a row must match both the equipment id and the
     * level. The cursor is returned open and closing it is left to the caller.
     */
    public Cursor2 findByEquipmentAndLevel(int equipmentId, int level) throws SQLiteGdxException{
        return queryWhere(this.equipmentId.toEqualsClause(equipmentId) + " AND " + this.level.toEqualsClause(level));
    }

    public Cursor2 findUpgradeTypes()throws SQLiteGdxException{
        return queryWhere(valueType.toWhereClause(UpgradeValueType.UpgradeType));
    }
}

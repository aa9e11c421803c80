/*
 * Gives read access to the equipment table. Its public column objects let callers read cost,
 * component type, names, per-lap destruction and two float values from a cursor. Two queries
 * return either all rows in id order or the rows for one id.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

public class EquipmentTable extends SqlTable {

	public final IntColumn idColumn = new IntColumn(this, "_id");
	public final IntColumn costColumn = new IntColumn(this, "cost");
	public final IntColumn stylesCountColumn = new IntColumn(this, "styles_count");
	/**
	 * Stored through EnumColumn, which converts between EquipmentComponentType and the stored
	 * column value.
	 */
	public final EnumColumn<EquipmentComponentType> equipmentTypeColumn = new EnumColumn<>(this, "equipment_type", EquipmentComponentType.class);
	public final StringColumn nameColumn = new StringColumn(this, "name");
	public final StringColumn fileNameColumn = new StringColumn(this, "file_name");
	public final FloatColumn oneLapDestructionColumn = new FloatColumn(this, "one_lap_destruction");
	public final FloatColumn floatValue1Column = new FloatColumn(this, "float_value_1");
	public final FloatColumn floatValue2Column = new FloatColumn(this, "float_value_2");

	public EquipmentTable(SqliteDatabase sqLiteDatabase) {
		super(sqLiteDatabase, "equipment");
	}

	public Cursor2 getAllEquipment() throws SQLiteGdxException {
		return rawQuery("SELECT * FROM " + getTableName() + " ORDER BY " + idColumn.getQualifiedName());
	}

	/**
	 * Filters on _id through queryWhere and returns the cursor even when nothing matches. The
	 * caller checks and closes it, as TeamNationalTable does with isValid inside
	 * try-with-resources.
	 */
	public Cursor2 getEquipment(int id) throws SQLiteGdxException {
		return queryWhere(idColumn.toEqualsClause(id));
	}

}

/*
 * Stores upgrades for owned equipment. Each row ties a user_equipment id to a value type, a track
 * grip and a float value. Rows are added one at a time with addUpgrade and read back all together
 * with getAllUpgrades. Unlike addEquipment, addUpgrade lets SQLiteGdxException reach the caller.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.enums.TrackGrip;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UpgradeValueType;

public class UserEquipmentUpgradesTable extends SqlTable {

	public final IntColumn userEquipmentIdColumn = new IntColumn(this, "user_equipment_id");
	public final EnumColumn<TrackGrip> trackGripColumn = new EnumColumn<>(this, "track_grip", TrackGrip.class);
	public final EnumColumn<UpgradeValueType> valueTypeColumn = new EnumColumn<>(this, "value_type", UpgradeValueType.class);
	public final FloatColumn floatValueColumn = new FloatColumn(this, "float_value");

	public UserEquipmentUpgradesTable(SqliteDatabase sqLiteDatabase) {
		super(sqLiteDatabase, "user_equipment_upgrades");
	}

	public boolean deleteUpgrade(int userEquipmentId) {
		try {
			exists(userEquipmentIdColumn.toEqualsClause(userEquipmentId));
			return true;
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to delete upgrade for user equipment id: " + userEquipmentId, e);
		}
		return false;
	}

	public Cursor2 getAllUpgrades() throws SQLiteGdxException {
		return queryAll();
	}

	/**
	 * Puts all four columns into the map and returns update's result directly, throwing rather
	 * than logging on failure. Nothing here stops the same equipment id, value type and grip from
	 * being added twice.
	 */
	public int addUpgrade(int userEquipmentId, UpgradeValueType valueType, TrackGrip grip, float value) throws SQLiteGdxException {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, userEquipmentIdColumn, userEquipmentId);
		putColumn(values, valueTypeColumn, valueType);
		putColumn(values, floatValueColumn, value);
		putColumn(values, trackGripColumn, grip);

		return update(values);
	}

}

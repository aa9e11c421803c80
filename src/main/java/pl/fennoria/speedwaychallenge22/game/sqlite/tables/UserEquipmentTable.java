/*
 * Tracks equipment items the player owns. Each row stores a part id and where the item sits: the
 * garage, or a numbered auto or bike. It also holds the item's style, upgrade level and
 * destruction. New items start in the garage with place number 0. The move methods share
 * updatePlace to change place type and number together, and the other setters each change one
 * column for one _id. Errors are logged and reported as false or -1; only getAllEquipment lets
 * SQLiteGdxException reach the caller.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;
import java.util.Map;

import app.garage.part.EquipmentPart;
import app.log.Logger;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.UserEquipmentPlace;

public class UserEquipmentTable extends SqlTable {

	public final IntColumn idColumn = new IntColumn(this, "_id");
	public final IntColumn equipmentIdColumn = new IntColumn(this, "equipment_id");
	/**
	 * Read together with place_no: place_no selects which auto or bike holds the item, and the
	 * garage uses 0.
	 */
	public final EnumColumn<UserEquipmentPlace> placeTypeColumn = new EnumColumn<>(this, "place_type", UserEquipmentPlace.class);
	public final IntColumn placeNoColumn = new IntColumn(this, "place_no");
	public final IntColumn styleNoColumn = new IntColumn(this, "style_no");
	public final IntColumn upgradeLevelNoColumn = new IntColumn(this, "upgrade_level_no");
	public final FloatColumn destructionColumn = new FloatColumn(this, "destruction");

	public UserEquipmentTable(SqliteDatabase sqLiteDatabase) {
		super(sqLiteDatabase, "user_equipment");
	}

	/**
	 * Writes place type and number in one updateWhere call, so the two columns change together.
	 * Returns true only when at least one row with this _id changed; it returns false when none
	 * matched or when the update threw and was logged.
	 */
	private boolean updatePlace(int id, UserEquipmentPlace place, int setNo) {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, placeTypeColumn, place);
		putColumn(values, placeNoColumn, setNo);

		try {
			int n = updateWhere(values, idColumn.toEqualsClause(id));
			return n > 0;
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to update set no for equipment " + id, e);
		}
		return false;
	}

	public boolean deleteEquipment(int id) {
		try {
			exists(idColumn.toEqualsClause(id));
			return true;
		} catch (SQLiteGdxException e) {
			Logger.error( "Unable to delete user equipment - id: " + id, e);
		}
		return false;
	}

	/**
	 * Maps part fields to columns: getPartId to equipment_id, getSlot to style_no, getUpgradeLevel
	 * to upgrade_level_no and getProgress to destruction. Returns update's result, or -1 if it
	 * throws.
	 */
	public int addEquipment(EquipmentPart ep) {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, equipmentIdColumn, ep.getPartId());
		putColumn(values, placeTypeColumn, UserEquipmentPlace.Garage);
		putColumn(values, placeNoColumn, 0);
		putColumn(values, styleNoColumn, ep.getSlot());
		putColumn(values, upgradeLevelNoColumn, ep.getUpgradeLevel());
		putColumn(values, destructionColumn, ep.getProgress());

		try {
			return update(values);
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to add equipment to database", e);
		}
		return -1;
	}

	public boolean moveToAuto(int id, int autoNo) {
		return updatePlace(id, UserEquipmentPlace.Auto, autoNo);
	}

	public boolean moveToBike(int id, int bikeNo) {
		return updatePlace(id, UserEquipmentPlace.Bike, bikeNo);
	}
	
	/**
	 * Resets place_no to 0 along with the Garage type, matching what addEquipment stores for new
	 * items.
	 */
	public boolean moveToGarage(int id) {
		return updatePlace(id, UserEquipmentPlace.Garage, 0);
	}

	public Cursor2 getAllEquipment() throws SQLiteGdxException {
		return queryAll();
	}

	/**
	 * Overwrites destruction for one _id with no range check here, so keeping the value in range
	 * is up to the caller. Returns false when no row matched or the update failed.
	 */
	public boolean setDestruction(int id, float destruction) {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, destructionColumn, destruction);

		try {
			int n = updateWhere(values, idColumn.toEqualsClause(id));
			return n > 0;
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to update destruction for equipment " + id, e);
		}
		return false;
	}

	/**
	 * Same pattern as setDestruction, applied to upgrade_level_no.
	 */
	public boolean setUpgradeLevelNo(int id, int upgradeLevelNo) {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, upgradeLevelNoColumn, upgradeLevelNo);

		try {
			int n = updateWhere(values, idColumn.toEqualsClause(id));
			return n > 0;
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to update upgrade level no for equipment " + id, e);
		}
		return false;
	}

}

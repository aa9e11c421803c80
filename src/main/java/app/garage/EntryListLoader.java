/*
 * Loads equipment upgrade definitions into the catalog's upgrades list. Each row from
 * findUpgradeTypes names an equipment id, a level and a type code. createEntry turns that code
 * into an upgrade object, and every value row for the same equipment and level is then applied to
 * it.
 */
package app.garage;

import app.garage.part.ClutchUpgrade;
import app.garage.part.EngineUpgrade;
import app.garage.part.PartUpgrade;
import app.garage2.UpgradeCatalog;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.EquipmentUpgradesTable;

public class EntryListLoader extends UpgradeCatalog{

	private EquipmentUpgradesTable table;

	public EntryListLoader(EquipmentUpgradesTable table) {
		this.table = table;
	}
	
	private static PartUpgrade createEntry(int upgradeType, int equipmentId, int upgradeLevel) {
		// Code 0 maps to an engine upgrade, 1 to a clutch upgrade, and any other code to null.
		switch(upgradeType) {
		case 0:
			return new EngineUpgrade(equipmentId, upgradeLevel);
		case 1:
			return new ClutchUpgrade(equipmentId, upgradeLevel);
		}
		
		return null;
	}

	public void load() throws SQLiteGdxException {
		// A fresh list means a reload replaces earlier upgrades instead of appending to them.
		upgrades = new ArrayList<PartUpgrade>();
				
		try (Cursor2 cursor = table.findUpgradeTypes()) {
			while(cursor.moveToNext()) {
				
				int equipmentId = table.equipmentId.getInt(cursor);
				int upgradeLevel = table.level.getInt(cursor);
				
				// In the type query the first integer value column holds the type code; in the
				// inner query the same column is a value passed to applyValue.
				PartUpgrade entry = createEntry(table.intValue1.getInt(cursor), equipmentId, upgradeLevel);
				
				if (entry != null) {
					// A second cursor is opened for each upgrade and closed before the next type
					// row is read.
					try (Cursor2 cursor2 = table.findByEquipmentAndLevel(equipmentId, upgradeLevel)) {
						while(cursor2.moveToNext()) {
							entry.applyValue(table.valueType.getValue(cursor2),
									table.intValue1.getInt(cursor2), 
									table.floatValue1.getFloat(cursor2), 
									table.floatValue2.getFloat(cursor2));
						}
					}					
				}
				
					
				upgrades.add(entry);
			}
		}
	}
}

/*
 * Builds an equipment part for every equipment row through createPart, from the row's type, id,
 * name, cost, style count, file name, per-lap destruction and two float values. The parts the
 * given catalog holds for that id are attached to it as upgrades, and the part is then registered
 * with addPart. The catalog therefore has to be loaded before this runs.
 */
package app.garage;

import app.garage.part.EquipmentPart;
import app.garage.part.PartUpgrade;
import app.garage2.ContractHolder;
import app.garage2.UpgradeCatalog;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.EquipmentTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

public class EquipmentLoader extends ContractHolder {
	
	private final EquipmentTable equipmentTable;	
	
	public EquipmentLoader(EquipmentTable equipmentTable) {		
		this.equipmentTable = equipmentTable;
	}

	public void loadEquipment(UpgradeCatalog upgradeEntries) throws SQLiteGdxException	{				
		try (Cursor2 cursor = equipmentTable.getAllEquipment()) {	
	        while(cursor.moveToNext()) { 
	        	EquipmentComponentType equipmentType = equipmentTable.equipmentTypeColumn.getValue(cursor);
	        	int equipmentId = equipmentTable.idColumn.getInt(cursor);
	        
	        	EquipmentPart equipmentPart = createPart(
	        			equipmentType,
	        			equipmentId,
	        			equipmentTable.nameColumn.getInt(cursor),
	        			equipmentTable.costColumn.getInt(cursor), 
	        			equipmentTable.stylesCountColumn.getInt(cursor), 
	        			equipmentTable.fileNameColumn.getInt(cursor),
	        			equipmentTable.oneLapDestructionColumn.getFloat(cursor), 
	        			equipmentTable.floatValue1Column.getFloat(cursor),
	        			equipmentTable.floatValue2Column.getFloat(cursor));
	        	
	        	// A null part means createPart did not handle this type. The whole load stops with
	        	// an exception, but parts added on earlier rows stay registered.
	        	if (equipmentPart == null) {
	        		throw new SQLiteGdxException("Cannot find equipment type: " + equipmentType);
	        	}
	        	
	        	for (PartUpgrade upgrade : upgradeEntries.getUpgrades(equipmentId)) {
	        		equipmentPart.addUpgrade(upgrade);
	        	}
	        	
	        	// A part is registered only after all of its upgrades are attached.
	        	addPart(equipmentPart);
	        }
		}	        
	}

}

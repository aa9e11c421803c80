/*
 * Keeps skin stats in two maps keyed by skin id, and the setters choose the currently selected
 * rider id and bike id. The getters create empty stats for the selected id on first use, the save
 * methods write the selected stats to the table, and loadSkins reads every stored row back into
 * the maps.
 */
package app.garage;

import app.match.settings.ClientSettings;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.SkinItemStats;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserSkinsTable;

/**
 * Keeps per-id skin stats for rider skins and bike skins, which share one table.
 */
public class SkinStore implements ClientSettings {

	private final UserSkinsTable table;
	private final HashMap<Integer, MotoSkinStats> bikeSkinsById = new HashMap<Integer, MotoSkinStats>();	
	private final HashMap<Integer, RiderSkinStats> riderSkinsById = new HashMap<Integer, RiderSkinStats>();

	/**
	 * The selected ids decide which map entry the getters return and which the save methods write;
	 * both start at 0.
	 */
	private int bikeSkinId;
	private int riderSkinId;

	public SkinStore(UserSkinsTable table) {
		this.table = table;
	}

	private void writeSkins(int skinId, SkinItemStats skinStats) throws SQLiteGdxException {
		table.hasSkin(skinId);
		
		for (UserSkinItemType key : skinStats.getItemTypes()) {
			// Each item type is written with its current value as the group id and its maximum
			// value as the model id.
			int groupId = skinStats.getValue(key);
			int modelId = skinStats.getMaxValue(key);
			table.addSkin(skinId, key, groupId, modelId);
		}
	}

	@Override
	public void saveRiderSkins() throws SQLiteGdxException {		
		writeSkins(riderSkinId, riderSkinsById.get(riderSkinId));
	}	

	@Override
	public void saveBikeSkins() throws SQLiteGdxException {	
		// Bike skins are written with their id shifted by 10, so bike 3 is stored as 13. Rider ids
		// must stay below 10 or loading will read them back as bikes.
		writeSkins(bikeSkinId + 10, bikeSkinsById.get(bikeSkinId));
	}	
	
	@Override
	public MotoSkinStats getBikeSkin() {
		// Creates empty stats when none exist, so the selected id yields an object even before
		// loadSkins or any save.
		if (!bikeSkinsById.containsKey(bikeSkinId)) {
			bikeSkinsById.put(bikeSkinId, new MotoSkinStats());
		}
		return bikeSkinsById.get(bikeSkinId);
	}
	
	@Override
	public RiderSkinStats getRiderSkin() {
		if (!riderSkinsById.containsKey(riderSkinId)) {
			riderSkinsById.put(riderSkinId, new RiderSkinStats());
		}
		return riderSkinsById.get(riderSkinId);
	}

	public void loadSkins() throws SQLiteGdxException {		
		try (Cursor2 cursor = table.queryAll()) {
			while(cursor.moveToNext()) {
				int skinId = table.skinId.getInt(cursor);
				// bike skins are stored with their id shifted by 10
				boolean riderSkin = skinId < 10;
				if (!riderSkin) {
					skinId-= 10;
				}
				// Each row sets one item type for its id, and the first row seen for an id creates
				// that entry. Example: stored id 13 fills bike entry 3.
				SkinItemStats stats = riderSkin ? riderSkinsById.get(skinId) : bikeSkinsById.get(skinId); 
				if (stats == null) {
					if (riderSkin) {
						riderSkinsById.put(skinId, new RiderSkinStats());
					} else {
						bikeSkinsById.put(skinId, new MotoSkinStats());
					}
					stats = riderSkin ? riderSkinsById.get(skinId) : bikeSkinsById.get(skinId); 
				}
				
				// The component type is stored as an integer and converted through fromKeyName.
				UserSkinItemType type = UserSkinItemType.fromKeyName(table.componentType.getInt(cursor));
				stats.setValues(type, table.componentGroupId.getInt(cursor), table.componentModelId.getInt(cursor));
			}
		}		
	}

	public void setBikeSkinId(int bikeSkinId) {
		this.bikeSkinId = bikeSkinId;					
	}

	public void setRiderSkinId(int riderSkinId) {
		this.riderSkinId = riderSkinId;									
	}

}

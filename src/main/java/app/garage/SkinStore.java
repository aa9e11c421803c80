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
 * Keeps per-id skin stats for group skins and item skins, which share one table.
 */
public class SkinStore implements ClientSettings {

	private final UserSkinsTable table;
	private final HashMap<Integer, MotoSkinStats> itemsById = new HashMap<Integer, MotoSkinStats>();	
	private final HashMap<Integer, RiderSkinStats> groupsById = new HashMap<Integer, RiderSkinStats>();

	private int skinItemId;
	private int skinGroupId;

	public SkinStore(UserSkinsTable table) {
		this.table = table;
	}

	/**
	 * Existing rows for the id are deleted first, so saving replaces the stored skin instead of
	 * appending to it.
	 */
	private void writeSkins(int skinId, SkinItemStats skinStats) throws SQLiteGdxException {
		table.hasSkin(skinId);
		
		for (UserSkinItemType key : skinStats.getItemTypes()) {
			int groupId = skinStats.getValue(key);
			int modelId = skinStats.getMaxValue(key);
			table.addSkin(skinId, key, groupId, modelId);
		}
	}

	@Override
	public void saveGroupSkins() throws SQLiteGdxException {		
		writeSkins(skinGroupId, groupsById.get(skinGroupId));
	}	

	@Override
	public void saveItemSkins() throws SQLiteGdxException {	
		// Item skins are written with their id shifted by 10, so item 3 is stored as 13. Group ids
		// must stay below 10 or loading will read them back as items.
		writeSkins(skinItemId + 10, itemsById.get(skinItemId));
	}	
	
	@Override
	public MotoSkinStats getItem() {
		// Missing stats are created empty on first access, so callers always get an object for the
		// current id.
		if (!itemsById.containsKey(skinItemId)) {
			itemsById.put(skinItemId, new MotoSkinStats());
		}
		return itemsById.get(skinItemId);
	}
	
	@Override
	public RiderSkinStats getGroup() {
		if (!groupsById.containsKey(skinGroupId)) {
			groupsById.put(skinGroupId, new RiderSkinStats());
		}
		return groupsById.get(skinGroupId);
	}

	public void loadSkins() throws SQLiteGdxException {		
		try (Cursor2 cursor = table.queryAll()) {
			while(cursor.moveToNext()) {
				int skinId = table.skinId.getInt(cursor);
				// item skins are stored with their id shifted by 10
				boolean groupSkin = skinId < 10;
				if (!groupSkin) {
					skinId-= 10;
				}
				SkinItemStats stats = groupSkin ? groupsById.get(skinId) : itemsById.get(skinId); 
				// The first row seen for an id creates its stats object. The rows that follow add
				// components to it.
				if (stats == null) {
					if (groupSkin) {
						groupsById.put(skinId, new RiderSkinStats());
					} else {
						itemsById.put(skinId, new MotoSkinStats());
					}
					stats = groupSkin ? groupsById.get(skinId) : itemsById.get(skinId); 
				}
				
				UserSkinItemType type = UserSkinItemType.fromKeyName(table.componentType.getInt(cursor));
				stats.setValues(type, table.componentGroupId.getInt(cursor), table.componentModelId.getInt(cursor));
			}
		}		
	}

	public void setItemId(int skinItemId) {
		this.skinItemId = skinItemId;					
	}

	public void setGroupId(int skinGroupId) {
		this.skinGroupId = skinGroupId;									
	}

}

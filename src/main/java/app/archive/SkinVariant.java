/*
 * One tier of a skin type: a map from item index to item, where every item gets the owning type,
 * this tier and the same supply.
 */
package app.archive;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

public class SkinVariant {

    private final HashMap<Integer, SkinItem> items;
    private final SkinType owner;
    private final int tier;
    private final int supply;

    public SkinVariant(SkinType owner, int tier, int supply) {
        this.items = new HashMap<>();
        this.owner = owner;
        this.tier = tier;
        this.supply = supply;
    }

    private void addTextureItem(int index) {
        TextureSkinItem skin = new TextureSkinItem(owner.getType(), tier, index, supply);
        items.put(index, skin);
    }

    /**
     * Adding at an index already in use replaces the earlier item, so getItemCount counts distinct
     * indices.
     */
    public void addColorItem(int index, Color color) {
        ColorSkinItem skin = new ColorSkinItem(owner.getType(), tier, index, supply, color);
        items.put(index, skin);
    }

    /**
     * Creates texture items at indices 0 to count-1; a count of 0 or less adds none.
     */
    public void addTextureItems(int count) {
        for (int i = 0; i<count; i++) {
            addTextureItem(i);
        }
    }

    public SkinItem getItem(int index) {
        return items.get(index);
    }

    public int getTier() {
        return tier;
    }

    public int getItemCount() {
        return items.size();
    }
}

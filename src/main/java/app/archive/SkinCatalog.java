/*
 * Builds a fixed table once, at class initialisation, from each skin item type to its tiers and
 * items, and answers lookups by type, tier and index. Texture-based types get a run of numbered
 * texture items per tier through addVariantOfCount, whose second argument becomes each item's
 * supply. Small parts such as grips and wheels get two colour items in tier 0 and six in tier 1.
 * buildItems and applyItems resolve through createItem, and getVariantCount uses the same
 * type-then-tier lookup. All of them work on the shared item instances stored in the table rather
 * than on new ones.
 */
package app.archive;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.model.common.SkinItemStats;

public class SkinCatalog {

    /**
     * Filled only by register during static initialisation and never written afterwards. A type
     * with no entry makes every lookup below return null or 0.
     */
    private static final HashMap<UserSkinItemType, SkinType> variants;

    static {
        variants = new HashMap<>();
        {
            // Tiers are added out of numeric order. Lookups match the tier value, so the order
            // here only shows in getVariants. Tier 6 yields texture items 0 to 5, and tier 8
            // yields 0 to 14.
            SkinType itemType = register(UserSkinItemType.HELMET);
            itemType.addVariantOfCount(0, 0, 2);
            itemType.addVariantOfCount(6, 3750, 6);
            itemType.addVariantOfCount(1, 5000, 9);
            itemType.addVariantOfCount(2, 7500, 9);
            itemType.addVariantOfCount(3, 7500, 9);
            itemType.addVariantOfCount(4, 8500, 9);
            itemType.addVariantOfCount(7, 10000, 3);
            itemType.addVariantOfCount(8, 12500, 15);
            itemType.addVariantOfCount(9, 15000, 10);
            itemType.addVariantOfCount(5, 17500, 14);
        }
        {
            // No tier 1 is registered here, so createItem(NECK_BRACE, 1, i) returns null and
            // getVariantCount gives 0. Tier 2 holds 24 items, indices 0 to 23.
            SkinType itemType = register(UserSkinItemType.NECK_BRACE);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(3, 3500, 3);
            itemType.addVariantOfCount(14, 3500, 2);
            itemType.addVariantOfCount(2, 2500, 24);
        }
        {
            // Same tiers and item counts as the neck brace (tiers 0, 3, 14 and 2 with 3, 3, 2 and
            // 24 items); only the supply values differ.
            SkinType itemType = register(UserSkinItemType.BOTTLE);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(3, 1750, 3);
            itemType.addVariantOfCount(14, 1750, 2);
            itemType.addVariantOfCount(2, 1250, 24);
        }
        {
            // Same tier layout as the bottle, with different supply values. Each tier needs its
            // own call, because findVariant never falls back to a nearby tier.
            SkinType itemType = register(UserSkinItemType.CAP);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(3, 2500, 3);
            itemType.addVariantOfCount(14, 2500, 2);
            itemType.addVariantOfCount(2, 1750, 24);
        }
        {
            // Tiers 0 to 6 are all present. Tiers 2 and 3 have 14 items each, so index 14 there is
            // already out of range and returns null.
            SkinType itemType = register(UserSkinItemType.GLOVES);
            itemType.addVariantOfCount(0, 0, 2);
            itemType.addVariantOfCount(4, 1250, 6);
            itemType.addVariantOfCount(1, 2500, 8);
            itemType.addVariantOfCount(2, 3750, 14);
            itemType.addVariantOfCount(3, 5000, 14);
            itemType.addVariantOfCount(5, 5500, 10);
            itemType.addVariantOfCount(6, 5750, 10);
        }
        {
            // Same table as the gloves, but a change to one is not reflected in the other, since
            // each register call builds its own SkinType.
            SkinType itemType = register(UserSkinItemType.BOOTS);
            itemType.addVariantOfCount(0, 0, 2);
            itemType.addVariantOfCount(4, 1250, 6);
            itemType.addVariantOfCount(1, 2500, 8);
            itemType.addVariantOfCount(2, 3750, 14);
            itemType.addVariantOfCount(3, 5000, 14);
            itemType.addVariantOfCount(5, 5500, 10);
            itemType.addVariantOfCount(6, 5750, 10);
        }
        {
            // Twelve tiers: 0 to 10 plus 14, with no 11, 12 or 13. Tier 10 is the largest at 23
            // items, indices 0 to 22.
            SkinType itemType = register(UserSkinItemType.KEVLAR);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(3, 5000, 3);
            itemType.addVariantOfCount(14, 5000, 2);
            itemType.addVariantOfCount(1, 5000, 8);
            itemType.addVariantOfCount(2, 5000, 7);
            itemType.addVariantOfCount(9, 5000, 10);
            itemType.addVariantOfCount(4, 5000, 8);
            itemType.addVariantOfCount(6, 5000, 9);
            itemType.addVariantOfCount(7, 5000, 7);
            itemType.addVariantOfCount(8, 5000, 6);
            itemType.addVariantOfCount(10, 5000, 23);
            itemType.addVariantOfCount(5, 7500, 14);
        }
        {
            // Only tiers 0 to 4 exist here, so any higher tier, such as the 5 and 6 that gloves
            // and boots have, finds no variant.
            SkinType itemType = register(UserSkinItemType.GOGGLES);
            itemType.addVariantOfCount(0, 0, 2);
            itemType.addVariantOfCount(4, 1500, 6);
            itemType.addVariantOfCount(1, 3000, 8);
            itemType.addVariantOfCount(2, 4000, 14);
            itemType.addVariantOfCount(3, 5000, 14);
        }
        {
            // Extends the kevlar layout with tiers 11, 12 and 13 of 10 items each, so every tier
            // from 0 to 14 exists for this type.
            SkinType itemType = register(UserSkinItemType.COVER);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(3, 5000, 3);
            itemType.addVariantOfCount(14, 5000, 2);
            itemType.addVariantOfCount(1, 5000, 8);
            itemType.addVariantOfCount(2, 5000, 7);
            itemType.addVariantOfCount(9, 5000, 10);
            itemType.addVariantOfCount(4, 5000, 8);
            itemType.addVariantOfCount(6, 5000, 9);
            itemType.addVariantOfCount(7, 5000, 7);
            itemType.addVariantOfCount(8, 5000, 6);
            itemType.addVariantOfCount(10, 5000, 23);
            itemType.addVariantOfCount(11, 6000, 10);
            itemType.addVariantOfCount(12, 6500, 10);
            itemType.addVariantOfCount(13, 7000, 10);
            itemType.addVariantOfCount(5, 7500, 14);
        }
        {
            // Also covers tiers 0 to 14, but with its own item counts; for example, tier 1 has 16
            // items here against 8 for the cover.
            SkinType itemType = register(UserSkinItemType.REAR_WHEEL_COVER);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(3, 5250, 3);
            itemType.addVariantOfCount(14, 5250, 2);
            itemType.addVariantOfCount(12, 2500, 10);
            itemType.addVariantOfCount(1, 2750, 16);
            itemType.addVariantOfCount(2, 3000, 14);
            itemType.addVariantOfCount(4, 3250, 10);
            itemType.addVariantOfCount(6, 3500, 10);
            itemType.addVariantOfCount(7, 3750, 10);
            itemType.addVariantOfCount(8, 4000, 10);
            itemType.addVariantOfCount(9, 4250, 10);
            itemType.addVariantOfCount(10, 4500, 10);
            itemType.addVariantOfCount(11, 4750, 10);
            itemType.addVariantOfCount(13, 5000, 10);
            itemType.addVariantOfCount(5, 5500, 14);
        }
        {
            // Tiers 0 to 12 only; tier 2, with 16 items, is the largest for this type.
            SkinType itemType = register(UserSkinItemType.FENDERS);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(5, 500, 7);
            itemType.addVariantOfCount(1, 1250, 11);
            itemType.addVariantOfCount(2, 1750, 16);
            itemType.addVariantOfCount(3, 2500, 14);
            itemType.addVariantOfCount(4, 3500, 9);
            itemType.addVariantOfCount(6, 4000, 10);
            itemType.addVariantOfCount(7, 4250, 10);
            itemType.addVariantOfCount(8, 4500, 10);
            itemType.addVariantOfCount(9, 4750, 10);
            itemType.addVariantOfCount(10, 5000, 10);
            itemType.addVariantOfCount(11, 5250, 10);
            itemType.addVariantOfCount(12, 5500, 10);
        }
        {
            // Same tiers and item counts as the cover, with lower supply values.
            SkinType itemType = register(UserSkinItemType.HANDLEBAR_COVER);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(3, 1750, 3);
            itemType.addVariantOfCount(14, 1750, 2);
            itemType.addVariantOfCount(1, 1750, 8);
            itemType.addVariantOfCount(2, 1750, 7);
            itemType.addVariantOfCount(9, 1750, 10);
            itemType.addVariantOfCount(4, 1750, 8);
            itemType.addVariantOfCount(6, 1750, 9);
            itemType.addVariantOfCount(7, 1750, 7);
            itemType.addVariantOfCount(8, 1750, 6);
            itemType.addVariantOfCount(10, 1750, 23);
            itemType.addVariantOfCount(11, 2500, 10);
            itemType.addVariantOfCount(12, 2750, 10);
            itemType.addVariantOfCount(13, 3000, 10);
            itemType.addVariantOfCount(5, 3500, 14);
        }
        {
            // The smallest texture type: tier 0 with 2 items and tier 1 with 6.
            SkinType itemType = register(UserSkinItemType.CHAIN_GUARD);
            itemType.addVariantOfCount(0, 0, 2);
            itemType.addVariantOfCount(1, 750, 6);
        }
        {
            // Same layout as the neck brace: tiers 0, 3, 14 and 2 with 3, 3, 2 and 24 items.
            SkinType itemType = register(UserSkinItemType.EXHAUST_COVER);
            itemType.addVariantOfCount(0, 0, 3);
            itemType.addVariantOfCount(3, 4000, 3);
            itemType.addVariantOfCount(14, 4000, 2);
            itemType.addVariantOfCount(2, 3000, 24);
        }
        {
            // Colour types build each variant by hand with addVariant and addColorItem. That gives
            // indices 0 and 1 in tier 0 and 0 to 5 in tier 1, so getVariantCount returns 2 and 6.
            SkinType itemType = register(UserSkinItemType.GRIPS);
            {
                SkinVariant variant = itemType.addVariant(0, 0);
                variant.addColorItem(0, Color.BLACK);
                variant.addColorItem(1, Color.WHITE);
            }
            {
                SkinVariant variant = itemType.addVariant(1, 750);
                variant.addColorItem(0, Color.YELLOW);
                variant.addColorItem(1, Color.ORANGE);
                variant.addColorItem(2, Color.RED);
                variant.addColorItem(3, Color.BLUE);
                variant.addColorItem(4, Color.GREEN);
                variant.addColorItem(5, Color.PURPLE);
            }
        }
        {
            // Same six tier-1 colours as the grips, in the same index order, so a given index
            // picks the same colour for either part.
            SkinType itemType = register(UserSkinItemType.CABLES);
            {
                SkinVariant variant = itemType.addVariant(0, 0);
                variant.addColorItem(0, Color.BLACK);
                variant.addColorItem(1, Color.WHITE);
            }
            {
                SkinVariant variant = itemType.addVariant(1, 250);
                variant.addColorItem(0, Color.YELLOW);
                variant.addColorItem(1, Color.ORANGE);
                variant.addColorItem(2, Color.RED);
                variant.addColorItem(3, Color.BLUE);
                variant.addColorItem(4, Color.GREEN);
                variant.addColorItem(5, Color.PURPLE);
            }
        }
        {
            // Follows the grips pattern exactly, including the tier-1 supply.
            SkinType itemType = register(UserSkinItemType.FORK_RUBBER);
            {
                SkinVariant variant = itemType.addVariant(0, 0);
                variant.addColorItem(0, Color.BLACK);
                variant.addColorItem(1, Color.WHITE);
            }
            {
                SkinVariant variant = itemType.addVariant(1, 750);
                variant.addColorItem(0, Color.YELLOW);
                variant.addColorItem(1, Color.ORANGE);
                variant.addColorItem(2, Color.RED);
                variant.addColorItem(3, Color.BLUE);
                variant.addColorItem(4, Color.GREEN);
                variant.addColorItem(5, Color.PURPLE);
            }
        }
        {
            // This type and the ones after it use gray and black in tier 0, where grips, cables
            // and fork rubber use black and white, so index 0 is gray here.
            SkinType itemType = register(UserSkinItemType.WHEEL_HUBS);
            {
                SkinVariant variant = itemType.addVariant(0, 0);
                variant.addColorItem(0, Color.GRAY);
                variant.addColorItem(1, Color.BLACK);
            }
            {
                SkinVariant variant = itemType.addVariant(1, 1000);
                variant.addColorItem(0, Color.YELLOW);
                variant.addColorItem(1, Color.ORANGE);
                variant.addColorItem(2, Color.RED);
                variant.addColorItem(3, Color.BLUE);
                variant.addColorItem(4, Color.GREEN);
                variant.addColorItem(5, Color.PURPLE);
            }
        }
        {
            SkinType itemType = register(UserSkinItemType.WHEEL_RIMS);
            {
                SkinVariant variant = itemType.addVariant(0, 0);
                variant.addColorItem(0, Color.GRAY);
                variant.addColorItem(1, Color.BLACK);
            }
            {
                SkinVariant variant = itemType.addVariant(1, 2500);
                variant.addColorItem(0, Color.YELLOW);
                variant.addColorItem(1, Color.ORANGE);
                variant.addColorItem(2, Color.RED);
                variant.addColorItem(3, Color.BLUE);
                variant.addColorItem(4, Color.GREEN);
                variant.addColorItem(5, Color.PURPLE);
            }
        }
        {
            SkinType itemType = register(UserSkinItemType.WHEEL_SPOKES);
            {
                SkinVariant variant = itemType.addVariant(0, 0);
                variant.addColorItem(0, Color.GRAY);
                variant.addColorItem(1, Color.BLACK);
            }
            {
                SkinVariant variant = itemType.addVariant(1, 2000);
                variant.addColorItem(0, Color.YELLOW);
                variant.addColorItem(1, Color.ORANGE);
                variant.addColorItem(2, Color.RED);
                variant.addColorItem(3, Color.BLUE);
                variant.addColorItem(4, Color.GREEN);
                variant.addColorItem(5, Color.PURPLE);
            }
        }
        {
            SkinType itemType = register(UserSkinItemType.FORK);
            {
                SkinVariant variant = itemType.addVariant(0, 0);
                variant.addColorItem(0, Color.GRAY);
                variant.addColorItem(1, Color.BLACK);
            }
            {
                SkinVariant variant = itemType.addVariant(1, 5000);
                variant.addColorItem(0, Color.YELLOW);
                variant.addColorItem(1, Color.ORANGE);
                variant.addColorItem(2, Color.RED);
                variant.addColorItem(3, Color.BLUE);
                variant.addColorItem(4, Color.GREEN);
                variant.addColorItem(5, Color.PURPLE);
            }
        }
        {
            // This is the last registration. Any further type needs its own register call in this
            // block, because lookups for an unregistered type return null.
            SkinType itemType = register(UserSkinItemType.REAR_RACK);
            {
                SkinVariant variant = itemType.addVariant(0, 0);
                variant.addColorItem(0, Color.GRAY);
                variant.addColorItem(1, Color.BLACK);
            }
            {
                SkinVariant variant = itemType.addVariant(1, 3750);
                variant.addColorItem(0, Color.YELLOW);
                variant.addColorItem(1, Color.ORANGE);
                variant.addColorItem(2, Color.RED);
                variant.addColorItem(3, Color.BLUE);
                variant.addColorItem(4, Color.GREEN);
                variant.addColorItem(5, Color.PURPLE);
            }
        }
    }

    /**
     * Creates the type's entry and stores it under its key. A second call for the same type would
     * replace the earlier SkinType and all its tiers.
     */
    private static SkinType register(UserSkinItemType type) {
        SkinType itemType = new SkinType(type);
        variants.put(type, itemType);
        return itemType;
    }

    /**
     * Resolves type, then tier, then index, and returns null at the first miss. For example,
     * (HELMET, 6, 5) finds the sixth texture item, while (HELMET, 6, 6) or any negative tier gives
     * null. The returned instance is the one kept in the table, so every caller asking for the
     * same key shares it.
     */
    public static SkinItem createItem(UserSkinItemType type, int tier, int index) {
        SkinType itemType = variants.get(type);
        if (itemType != null) {
            SkinVariant variant = itemType.findVariant(tier);
            if (variant != null) {
                return variant.getItem(index);
            }
        }
        return null;
    }

    /**
     * Counts the items stored in one tier, for example 15 for HELMET tier 8 and 6 for GRIPS tier
     * 1. Returns 0 for an unknown type or tier.
     */
    public static int getVariantCount(UserSkinItemType type, int tier) {
        SkinType itemType = variants.get(type);
        if (itemType != null) {
            SkinVariant variant = itemType.findVariant(tier);
            if (variant != null) {
                return variant.getItemCount();
            }
        }
        return 0;
    }

    /**
     * Returns the stored SkinType itself, or null if the type was never registered.
     */
    public static SkinType getSkinType(UserSkinItemType type) {
        return variants.get(type);
    }

    /**
     * For each type in the stats, getValue supplies the tier and getMaxValue the index. Types
     * whose lookup finds nothing are left out, so the map may hold fewer entries than the stats.
     */
    public static HashMap<UserSkinItemType, SkinItem> buildItems(SkinItemStats skinItems) {
        HashMap<UserSkinItemType, SkinItem> items = new HashMap<>();
        for (UserSkinItemType it : skinItems.getItemTypes()) {
            SkinItem item = createItem(it, skinItems.getValue(it), skinItems.getMaxValue(it));
            if (item != null) {
                items.put(it, item);
            }
        }
        return items;
    }

    /**
     * SkinItem's parsers split each name into a key, a two-digit tier and a two-digit index, the
     * reverse of getFileName. A name with key K ending in "0603" resolves to tier 6, index 3. When
     * createItem finds nothing the name is skipped. A name shorter than four characters, or one
     * with a non-digit tail, throws from the parsers.
     */
    public static void applyItems(ArrayList<String> unlockedItems) {
        for (String fileName : unlockedItems) {
            SkinItem item = SkinCatalog.createItem(SkinItem.parseType(fileName), SkinItem.parseTier(fileName), SkinItem.parseIndex(fileName));
            if (item != null) {
                item.tryClaim();
            }
        }
    }

}

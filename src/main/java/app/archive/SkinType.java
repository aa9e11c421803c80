/*
 * Holds the ordered list of tiers registered for one skin item type, each a SkinVariant built
 * through addVariant or addVariantOfCount.
 */
package app.archive;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;

public class SkinType {

    private final ArrayList<SkinVariant> variants;
    private final UserSkinItemType type;

    public SkinType(UserSkinItemType type) {
        this.variants = new ArrayList<>();
        this.type = type;
    }

    public SkinVariant addVariant(int tier, int price) {
        SkinVariant variant = new SkinVariant(this, tier, price);
        variants.add(variant);
        return variant;
    }

    public SkinVariant addVariantOfCount(int tier, int price, int count) {
        SkinVariant variant = addVariant(tier, price);
        variant.addTextureItems(count);
        return variant;
    }

    /**
     * A linear scan that returns the first variant with the tier, so with duplicate tiers the
     * earliest added wins. Negative tiers return null without scanning.
     */
    public SkinVariant findVariant(int tier) {
        if (tier >= 0) {
            for (SkinVariant variant : variants) {
                if (variant.getTier() == tier) {
                    return variant;
                }
            }
        }
        return null;
    }

    public UserSkinItemType getType() {
        return type;
    }

    /**
     * Returns the live list, not a copy, in registration order.
     */
    public ArrayList<SkinVariant> getVariants() {
        return variants;
    }
}

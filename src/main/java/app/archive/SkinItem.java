/*
 * Base class for catalog skin items. It holds the item's type, tier and index and passes supply on
 * to Competitor. It also fixes the file-name scheme shared by getFileName and the static parsers
 * that SkinCatalog.applyItems uses to turn saved names back into items. Subclasses supply
 * unlocking, the equip hooks, the 3D material attribute and the 2D preview.
 */
package app.archive;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g3d.Attribute;

import app.skin.GarageTextures;
import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;

abstract public class SkinItem extends Competitor {

    private final UserSkinItemType type;
    private final int tier;
    private final int index;

    public SkinItem(UserSkinItemType type, int tier, int index, int supply) {
        super(supply);
        this.type = type;
        this.tier = tier;
        this.index = index;
    }

    /**
     * The tier is the two characters before the last two, so a name must end in four digits.
     * parseType takes everything before those digits as the key.
     */
    public static int parseTier(String fileName) {
        return Integer.parseInt(fileName.substring(fileName.length()-4, fileName.length()-2));
    }

    public static int parseIndex(String fileName) {
        return Integer.parseInt(fileName.substring(fileName.length()-2));
    }

    public static UserSkinItemType parseType(String fileName) {
        return UserSkinItemType.fromKeyName(fileName.substring(0, fileName.length()-4));
    }

    /**
     * Every tier and index of one type shares this name.
     */
    @Override
    public String getName() {
        return type.getKeyName();
    }

    public int getTier() {
        return tier;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Tier and index are each zero-padded to two digits, so tier 6, index 3 appends "0603". A tier
     * or index of 100 or more prints three digits and no longer parses back to the same values.
     */
    public String getFileName() {
        return type.getKeyName() + String.format("%02d", tier) + String.format("%02d", index);
    }

    public UserSkinItemType getType() {
        return type;
    }

    @Override
    public String getDescription() {
        return "UserSkinItem";
    }

    public abstract boolean isUnlocked(GarageTextures skinContainer);

    public abstract void onEquip(GarageTextures skinContainer);

    public abstract void onUnequip(GarageTextures skinContainer);

    public abstract Attribute createAttribute(ModelSceneManager manager, GarageTextures skinContainer);

    public abstract void drawTo(Pixmap into, GarageTextures skinContainer, int posX, int posY, boolean reversed, int alpha);

}

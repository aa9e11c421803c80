/*
 * A skin item defined by one fixed colour instead of a texture. It reports itself unlocked for any
 * container and does nothing on equip or unequip. It turns its colour into a diffuse material
 * attribute through the scene manager and previews as a filled square.
 */
package app.archive;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g3d.Attribute;

import app.skin.GarageTextures;
import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;

public class ColorSkinItem extends SkinItem {

    private final Color color;

    public ColorSkinItem(UserSkinItemType type, int tier, int index, int supply, Color color) {
        super(type, tier, index, supply);
        this.color = color;
    }

    @Override
    public boolean isUnlocked(GarageTextures skinContainer) {
        return true;
    }

    @Override
    public void onEquip(GarageTextures skinContainer) {
    }

    @Override
    public void onUnequip(GarageTextures skinContainer) {
    }

    @Override
    public Attribute createAttribute(ModelSceneManager manager, GarageTextures skinContainer) {
        return manager.createDiffuseAttribute(color);
    }

    /**
     * The square's side is 56 divided by alpha in integer pixels: alpha 1 gives 56, alpha 2 gives
     * 28 and alpha 3 gives 18. An alpha of 0 throws ArithmeticException.
     */
    public static void fillSwatch(Pixmap pm, Color color, int posX, int posY, int alpha) {
        pm.setColor(color);
        int size = 56/alpha;
        pm.fillRectangle(posX, posY, size, size);
    }

    @Override
    public void drawTo(Pixmap into, GarageTextures skinContainer, int posX, int posY, boolean reversed, int alpha) {
        fillSwatch(into, color, posX, posY, alpha);
    }
}

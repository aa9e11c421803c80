/*
 * A skin item backed by a texture held in GarageTextures. Unlocking, equip and unequip delegate to
 * that container, and the material attribute wraps its texture. drawTo copies the texture's pixels
 * into a preview pixmap, passing them through mirrorPixmap when reversed.
 */
package app.archive;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g3d.Attribute;

import app.skin.GarageTextures;
import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;

public class TextureSkinItem extends SkinItem {

    public TextureSkinItem(UserSkinItemType type, int tier, int index, int supply) {
        super(type, tier, index, supply);
    }

    @Override
    public boolean isUnlocked(GarageTextures skinContainer) {
        return skinContainer.hasSkin(this);
    }

    @Override
    public void onEquip(GarageTextures skinContainer) {
        skinContainer.loadSkin(this);
    }

    @Override
    public void onUnequip(GarageTextures skinContainer) {
        skinContainer.unloadSkin(this);
    }

    @Override
    public Attribute createAttribute(ModelSceneManager manager, GarageTextures skinContainer) {
        // Returns null when the container has no texture for this item.
        Texture texture = skinContainer.skinTexture(this);
        if (texture != null) {
            return manager.createDiffuseTextureAttribute(texture);
        }
        return null;
    }

    /**
     * The result has width and height swapped. Source pixel (x + j, y + i) is written to (h - 1 - i,
     * j). The caller disposes the result.
     */
    private Pixmap mirrorPixmap(Pixmap base, int x, int y, int w, int h) {
        Pixmap rightHand = new Pixmap(h, w, base.getFormat());
        for (int i = 0; i<rightHand.getWidth(); i++) {
            for (int j = 0; j<rightHand.getHeight(); j++) {
                // Traced on a 2-wide, 3-tall region: source (0,0) lands at (2,0) and source (1,0)
                // at (2,1). The top row therefore becomes the right column, a quarter turn
                // clockwise.
                rightHand.drawPixel(rightHand.getWidth()-1-i, j, base.getPixel(j+x, i+y));
            }
        }
        return rightHand;
    }

    @Override
    public void drawTo(Pixmap into, GarageTextures skinContainer, int posX, int posY, boolean reversed, int alpha) {
        Texture texture = skinContainer.skinTexture(this);
        if (texture == null) {
            return;
        }

        TextureData textureData = texture.getTextureData();
        // consumePixmap needs prepared data, so the data is prepared here on demand.
        if (!textureData.isPrepared()) {
            textureData.prepare();
        }

        Pixmap base = textureData.consumePixmap();

        if (reversed) {
            // The rotated copy swaps width and height, so the area drawn at (posX, posY) is as
            // wide as the texture is tall, and as tall as it is wide.
            Pixmap rightHand = mirrorPixmap(base, 0, 0, texture.getWidth(), texture.getHeight());

            into.drawPixmap(rightHand, posX, posY, 0, 0, rightHand.getWidth(), rightHand.getHeight());
            // Both the temporary copy and the consumed pixmap are disposed once drawing is done.
            rightHand.dispose();
            base.dispose();
        } else {
            into.drawPixmap(base, 0, 0, texture.getWidth(), texture.getHeight(), posX, posY, texture.getWidth(), texture.getHeight());
            base.dispose();
        }
    }
}

/*
 * Builds a rider-and-bike skin texture one step at a time. Each advance() call does one step while
 * the garage textures context is ready. The steps create an RGBA pixmap, draw each skin item at
 * fixed spots of a layout scaled down by scale, upload the texture and, unless skipped, hand the
 * items back to the context. Item renderers come from the player's skin stats first and the team's
 * second, and SkinCatalog builds them fresh on each lookup. reset() restarts the sequence,
 * differsFrom() tells whether other stats need a new build, and dispose() frees the current
 * texture.
 */
package app.skin;

import app.archive.ColorSkinItem;
import app.archive.SkinCatalog;
import app.archive.SkinItem;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.SkinItemStats;

import static pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType.*;

public class SkinTextureBuilder implements TexturePresenter {
    private final GarageTextures context;
    private final RiderSkinStats playerSkins;
    private final MotoSkinStats teamSkins;

    /**
     * Divisor applied to the 2048-pixel layout and to every item coordinate. With scale 2 the
     * pixmap is 1024 by 1024.
     */
    private final int scale;
    /**
     * When true, step 26 does nothing but still counts as a step.
     */
    private final boolean skipRender;

    /**
     * Next build step, from 0 to 27. The value 27 means the texture is finished.
     */
    private int step;
    private Pixmap pixmap;
    private Texture texture;


    /* LIFECYCLE */

    public SkinTextureBuilder(GarageTextures context, RiderSkinStats playerSkins, MotoSkinStats teamSkins, int scale, boolean skipRender) {
        this.context = context;
        this.playerSkins = playerSkins;
        this.teamSkins = teamSkins;

        this.scale = scale;
        this.skipRender = skipRender;
    }

    /**
     * Coordinates are given in the full 2048 layout and divided by scale with integer division
     * before drawing. For scale 3, (1392, 272) becomes (464, 90). Types absent from both stats are
     * skipped and leave that area of the pixmap empty.
     */
    private void drawItem(Pixmap target, UserSkinItemType type, int x, int y, boolean flip) {
        var item = findItemRenderer(type);
        if (item != null)
            item.drawTo(target, context, x / scale, y / scale, flip, scale);
    }

    /**
     * Player stats win over team stats when both contain the type. A new SkinItem is created on
     * every call from the stored value and its maximum.
     */
    private SkinItem findItemRenderer(UserSkinItemType type) {
        SkinItemStats source;

        if (playerSkins.contains(type))
            source = playerSkins;
        else if (teamSkins.contains(type))
            source = teamSkins;
        else
            return null;

        return SkinCatalog.createItem(type, source.getValue(type), source.getMaxValue(type));
    }

    private void unloadSkinItems(UserSkinItemType[] items) {
        for (UserSkinItemType type : items) {
            SkinItem item = findItemRenderer(type);
            if (item != null)
                item.onEquip(context);
        }

    }

    private void loadSkinItems(UserSkinItemType[] items) {
        for (UserSkinItemType type : items) {
            SkinItem item = findItemRenderer(type);
            if (item != null)
                item.onUnequip(context);
        }
    }


    /* PUBLIC METHODS */

    @Override
    public Texture texture() {
        // Null until a build first completes step 25.
        return texture;
    }


    // validation
    public boolean differsFrom(RiderSkinStats playerSkins, MotoSkinStats teamSkins) {
        // Compares with equals against the stats given at construction. Both fields are final, so
        // this builder can only rebuild the same stats.
        return !this.playerSkins.equals(playerSkins) || !this.teamSkins.equals(teamSkins);
    }

    public boolean isInitial() {
        // True before the first advance() and again after reset().
        return step == 0;
    }


    // operations
    public void unloadAll() {
        unloadSkinItems(playerSkins.getItemTypes());
        unloadSkinItems(teamSkins.getItemTypes());
    }

    // incremental: performs one build step per call, returns true once the texture is complete
    public boolean advance() {
        // At step 27 the call returns true without doing any work. If the context is not ready, it
        // returns false and leaves step unchanged, so the same step is retried on the next call.
        if (step == 27)
            return true;
        else if (!context.isReady())
            return false;

        // Steps 1 to 24 each draw one piece. FENDERS is drawn at two positions, once mirrored.
        // Steps 20 to 22 fill plain black, dark gray and gray swatches instead of drawing a skin
        // item.
        if (step == 0)
            pixmap = new Pixmap(2048 / scale, 2048 / scale, Format.RGBA8888);
        else if (step == 1) drawItem(pixmap, COVER, 0, 0, false);
        else if (step == 2) drawItem(pixmap, KEVLAR, 0, 930, false);
        else if (step == 3) drawItem(pixmap, NECK_BRACE, 0, 1822, false);
        else if (step == 4) drawItem(pixmap, HANDLEBAR_COVER, 1392, 0, false);
        else if (step == 5) drawItem(pixmap, GOGGLES, 1392, 272, false);
        else if (step == 6) drawItem(pixmap, BOOTS, 1392, 522, false);
        else if (step == 7) drawItem(pixmap, FENDERS, 680, 1822, true);
        else if (step == 8) drawItem(pixmap, FENDERS, 1716, 770, false);
        else if (step == 9) drawItem(pixmap, GLOVES, 1392, 770, true);
        else if (step == 10) drawItem(pixmap, HELMET, 1392, 1022, false);
        else if (step == 11) drawItem(pixmap, REAR_WHEEL_COVER, 1392, 1522, false);
        else if (step == 12) drawItem(pixmap, CHAIN_GUARD, 340, 1822, false);
        else if (step == 13) drawItem(pixmap, EXHAUST_COVER, 1892, 1232, true);
        else if (step == 14) drawItem(pixmap, FORK_RUBBER, 1392, 1986, false);
        else if (step == 15) drawItem(pixmap, WHEEL_RIMS, 1448, 1986, false);
        else if (step == 16) drawItem(pixmap, WHEEL_SPOKES, 1504, 1986, false);
        else if (step == 17) drawItem(pixmap, FORK, 1560, 1986, false);
        else if (step == 18) drawItem(pixmap, REAR_RACK, 1616, 1986, false);
        else if (step == 19) drawItem(pixmap, WHEEL_HUBS, 1672, 1986, false);
        else if (step == 20) ColorSkinItem.fillSwatch(pixmap, Color.BLACK, 1728 / scale, 1986 / scale, scale);
        else if (step == 21) ColorSkinItem.fillSwatch(pixmap, Color.DARK_GRAY, 1784 / scale, 1986 / scale, scale);
        else if (step == 22) ColorSkinItem.fillSwatch(pixmap, Color.GRAY, 1840 / scale, 1986 / scale, scale);
        else if (step == 23) drawItem(pixmap, GRIPS, 1896, 1986, false);
        else if (step == 24) drawItem(pixmap, CABLES, 1952, 1986, false);

        else if (step == 25) {
            // save, freeing the texture of an earlier build
            dispose();
            // The pixmap is disposed right after upload, so it exists only between step 0 and step
            // 25 of one build.
            texture = new Texture(pixmap);
            pixmap.dispose();
        } else if (step == 26 && !skipRender) {
            // Runs only after the texture exists. Player item types are passed before team item
            // types.
            loadSkinItems(playerSkins.getItemTypes());
            loadSkinItems(teamSkins.getItemTypes());
        }

        // Each step below 27 advances by one. With a ready context a full build takes 27 calls
        // that return false, and the 28th returns true.
        step++;
        return false;
    }

    /**
     * The next advance() starts with a new pixmap. The texture field keeps its old value until
     * step 25 frees and replaces it.
     */
    public void reset() {
        step = 0;
    }

    public void dispose() {
        // The null check covers the case where no build has reached step 25 yet. Step 25 calls
        // this on every rebuild before replacing the texture.
        if (texture != null)
            texture.dispose();
    }
}

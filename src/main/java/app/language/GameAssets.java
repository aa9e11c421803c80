package app.language;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The menu and race fonts, read from "fonts/<name>.fnt" by load, which must run on the GL thread.
 * Each font is scaled so that its line is as tall as its size in the 1920x1080 screen space.
 */
public class GameAssets {
    private static final String[] NAMES = {"xsmall", "small", "normal", "normalBold", "large", "xlarge"};
    private static final float[] SIZES = {24, 30, 36, 36, 46, 60};

    private final BitmapFont[] fonts = new BitmapFont[NAMES.length];

    public void load() {
        for (int i = 0; i < NAMES.length; i++) {
            if (fonts[i] == null) {
                BitmapFont font = new BitmapFont(Gdx.files.internal("fonts/" + NAMES[i] + ".fnt"));
                for (TextureRegion region : font.getRegions()) {
                    region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                }
                font.getData().setScale(SIZES[i] / font.getLineHeight());
                font.setUseIntegerPositions(false);
                fonts[i] = font;
            }
        }
    }

    public BitmapFont getXSmallFont() {
        return fonts[0];
    }

    public BitmapFont getSmallFont() {
        return fonts[1];
    }

    public BitmapFont getNormalFont() {
        return fonts[2];
    }

    public BitmapFont getNormalBoldFont() {
        return fonts[3];
    }

    public BitmapFont getLargeFont() {
        return fonts[4];
    }

    public BitmapFont getXLargeFont() {
        return fonts[5];
    }

    public BitmapFont getFont() {
        return getNormalFont();
    }

    public void dispose() {
        for (int i = 0; i < fonts.length; i++) {
            if (fonts[i] != null) {
                fonts[i].dispose();
                fonts[i] = null;
            }
        }
    }
}

/*
 * Maps a race number to its region in the race-number atlas.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class RaceNumberTextures extends TextureAtlasBase {

    public RaceNumberTextures(FileHandleResolver fileHandleResolver) {
        super(fileHandleResolver, "graphics/textures/raceNumbers.atlas");
    }

    public AtlasRegion getNumberRegion(int number) {
        String regionName = "number" + number;
        AtlasRegion region = findRegion(regionName);
        // A number with no region of its own falls back to number1. The result is null only if
        // number1 is missing too or the atlas is not loaded.
        if (region == null) {
            region = findRegion("number1");
        }
        return region;
    }
}

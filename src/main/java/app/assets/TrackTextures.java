/*
 * Loads two texture groups, the four regional track images and the trail and dust images, each
 * with its own load, getters and unload. A group is queued by its load method and becomes readable
 * once isReady returns true. Its getters return null before that or after unloading.
 */
package app.assets;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;

public class TrackTextures extends TextureCache {
    public TrackTextures(FileHandleResolver resolver) {
        super(resolver);
    }

    public void loadTracks() {
        loadTexture("alphaImages/PolishTracks.png");
        loadTexture("alphaImages/BritishTracks.png");
        loadTexture("alphaImages/SwedishTracks.png");
        loadTexture("alphaImages/OtherTracks.png");
    }

    public Texture getPolishTracks() {
        return getTexture("alphaImages/PolishTracks.png");
    }

    public Texture getBritishTracks() {
        return getTexture("alphaImages/BritishTracks.png");
    }

    public Texture getSwedishTracks() {
        return getTexture("alphaImages/SwedishTracks.png");
    }

    public Texture getOtherTracks() {
        return getTexture("alphaImages/OtherTracks.png");
    }

    public void unloadTracks() {
        // Unloading works even while the group is still queued, since unloadTexture also drops
        // queued entries.
        unloadTexture("alphaImages/PolishTracks.png");
        unloadTexture("alphaImages/BritishTracks.png");
        unloadTexture("alphaImages/SwedishTracks.png");
        unloadTexture("alphaImages/OtherTracks.png");
    }

    public void loadTrailAndDust() {
        // Both files go under graphics/alphaImages/ once the base prefix is added.
        loadTexture("alphaImages/trail.png");
        loadTexture("alphaImages/dustImage.png");
    }

    public Texture getTrail() {
        return getTexture("alphaImages/trail.png");
    }

    public Texture getDustImage() {
        return getTexture("alphaImages/dustImage.png");
    }

    public void unloadTrailAndDust() {
        unloadTexture("alphaImages/trail.png");
        unloadTexture("alphaImages/dustImage.png");
    }
}

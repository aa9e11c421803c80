/*
 * Loads the texture for one track at a time, choosing the file from the track's region. load
 * records the track and queues the texture, updateLoading is polled until it returns true, and
 * getTexture then reads the result. unload and getTexture both rebuild the path from the track
 * stored by the last load.
 */
package app.skin;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

public class TrackTextureLoader implements Disposable {
    private final AssetManager assets;

    private Track track;

    public TrackTextureLoader(FileHandleResolver fileHandleResolver) {
        assets = new AssetManager(fileHandleResolver);
    }

    private String getTexturePath() {
        return "graphics/tracks/" + this.track.getRegion() + ".zktx";
    }

    public Texture getTexture() {
        return assets.get(getTexturePath());
    }

    public void load(Track track) {
        this.track = track;
        final TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
        params.magFilter = Texture.TextureFilter.Linear;
        // Linear filtering applies when the texture is drawn larger and the MipMap filter when it
        // is drawn smaller.
        params.minFilter = Texture.TextureFilter.MipMap;
        assets.load(getTexturePath(), Texture.class, params);
    }

    /**
     * Only the current track's path is rebuilt here, so unload must run before load is called with
     * another track, or the earlier texture stays in the manager.
     */
    public void unload() {
        if (track != null) {
            final String path = getTexturePath();
            if (assets.contains(path))
                assets.unload(path);
        }
    }

    @Override
    public void dispose() {
        assets.dispose();
    }

    public boolean updateLoading() {
        return assets.update();
    }
}

/*
 * Loads one rider-skin PNG through its own asset manager and exposes it as a texture. The caller
 * queues it with startLoad, then either polls updateLoading until it returns true or blocks with
 * loadNow, and only then calls texture. unload frees the texture and dispose frees the manager.
 */
package app.skin;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

public class RiderSkinTexture implements TexturePresenter, Disposable {
    private final AssetManager assets;
    private final String path;

    public RiderSkinTexture(FileHandleResolver resolver, String skin) {
        assets = new AssetManager(resolver);
        path = skinPath(skin);
    }

    /**
     * Checks the file through the resolver without loading it, using the same path rule as the
     * constructor. For example, skin blue resolves graphics/ridersSkins/blue.png.
     */
    public static boolean hasSkin(FileHandleResolver resolver, String skin) {
        FileHandle f = resolver.resolve(skinPath(skin));
        return f.exists();
    }

    private static String skinPath(String skin) {
        return "graphics/ridersSkins/" + skin + ".png";
    }

    @Override
    public Texture texture() {
        return assets.get(path);
    }

    public void loadNow() {
        assets.finishLoading();
    }

    @Override
    public void dispose() {
        assets.dispose();
    }

    public void startLoad() {
        assets.load(path, Texture.class);
    }

    public void unload() {
        assets.unload(path);
    }

    public boolean updateLoading() {
        return assets.update();
    }
}

/*
 * Base for texture sets held in one asset manager, where every path a subclass passes is placed
 * under graphics/. Subclasses queue with loadTexture, poll isReady until it returns true, then
 * read with getTexture, which returns null for anything not yet loaded.
 */
package app.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

public abstract class TextureCache implements Disposable {
    private final AssetManager assets;

    public TextureCache(FileHandleResolver resolver) {
        assets = new AssetManager(resolver);
    }

    public void clear() {
        // Unloads every texture this cache holds at once.
        assets.clear();
    }

    protected void finishLoading() {
        assets.finishLoading();
    }

    protected Texture getTexture(String path) {
        if (assets.isLoaded("graphics/" + path)) {
            return (Texture) assets.get("graphics/" + path);
        }
        return null;
    }

    protected boolean isLoaded(String path) {
        return assets.isLoaded("graphics/" + path);
    }

    @Override
    public void dispose() {
        assets.dispose();
    }

    protected void loadTexture(String path) {
        assets.load("graphics/" + path, Texture.class);
    }

    protected void unloadTexture(String path) {
        // A texture still queued is taken out of the queue.
        if (assets.contains("graphics/" + path)) {
            assets.unload("graphics/" + path);
        }
    }

    public boolean isReady() {
        // Advances loading one step; true means the queue is empty.
        return assets.update();
    }
}

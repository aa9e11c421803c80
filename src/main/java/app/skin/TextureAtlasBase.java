/*
 * Wraps one texture atlas in a private asset manager and turns its named regions into regions,
 * drawables and images. Every lookup goes through findRegion and getAtlas, so all of them share
 * the same not-loaded check and null result; the drawable helpers add a warning when a name is
 * missing. load and isReady drive loading, unload releases the atlas, and dispose releases the
 * manager.
 */
package app.skin;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Disposable;

import app.log.Logger;

/**
 * Each subclass owns one atlas in its own AssetManager. load only queues the atlas, and
 * isReady must return true before lookups work. Until then, lookups log a warning and return
 * null.
 */
public abstract class TextureAtlasBase implements Disposable {

    /**
     * Owned by this instance and released in dispose; the resolver given to it decides where the
     * atlas file is read from.
     */
    private final AssetManager assets;
    private final String atlasPath;

    public TextureAtlasBase(FileHandleResolver fileHandleResolver, String atlasPath) {
        assets = new AssetManager(fileHandleResolver);
        this.atlasPath = atlasPath;
    }

    private TiledDrawable createTiledDrawable(String name) {
        AtlasRegion region = findRegion(name);
        if (region != null) {
            return new TiledDrawable(region);
        }
        Logger.warn("Cannot find texture " + name);
        return null;
    }

    protected Image createImage(String name) {
        // A missing region is already logged by getTextureDrawable, so this only turns the null
        // into a null Image.
        TextureRegionDrawable drawable = getTextureDrawable(name);
        if (drawable != null) {
            return new Image(drawable);
        }
        return null;
    }

    public NinePatchDrawable getNinePatchDrawable(String regionName) {
        TextureAtlas atlas = getAtlas();
        if (atlas != null) {
            // createPatch gives null when no region has this name, and only then is the warning
            // logged here, since an unloaded atlas was already reported by getAtlas.
            NinePatch ninePatch = atlas.createPatch(regionName);
            if (ninePatch != null) {
                return new NinePatchDrawable(ninePatch);
            }
            Logger.warn("Cannot find texture " + regionName);
        }
        return null;
    }

    public FileHandleResolver getFileHandleResolver() {
        return assets.getFileHandleResolver();
    }

    public TextureRegionDrawable getTextureDrawable(String name) {
        AtlasRegion region = findRegion(name);
        if (region != null) {
            return new TextureRegionDrawable(region);
        }
        Logger.warn("Cannot find texture " + name);
        return null;
    }

    public void load() {
        assets.load(atlasPath, TextureAtlas.class);
    }

    @Override
    public void dispose() {
        assets.dispose();
    }

    protected Image createTiledImage(String name, float scale) {
        TiledDrawable drawable = createTiledDrawable(name);
        if (drawable != null) {
            drawable.setScale(scale);
            return new Image(drawable);
        }
        return null;
    }

    protected AtlasRegion findRegion(String name) {
        TextureAtlas atlas = getAtlas();
        if (atlas != null)
            return atlas.findRegion(name);
        else return null;
    }

    public TextureAtlas getAtlas() {
        // isLoaded is checked first because AssetManager.get throws for an asset that is not
        // loaded; the warning repeats on every such call.
        if (assets.isLoaded(atlasPath)) {
            return assets.get(atlasPath);
        } else {
            Logger.warn("Texture atlas " + atlasPath + " not loaded");
        }
        return null;
    }

    /**
     * Guarded because the atlas may never have been queued. A load that is still queued is
     * cancelled here.
     */
    public void unload() {
        // AssetManager.unload throws for a path it does not hold.
        if (assets.contains(atlasPath)) {
            assets.unload(atlasPath);
        }
    }

    public boolean isReady() {
        // Each call advances loading one step and returns true once the queue is empty. It must be
        // polled, for example once per frame, until it returns true.
        return assets.update();
    }
}

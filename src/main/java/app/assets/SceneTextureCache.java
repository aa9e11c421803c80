/*
 * Loads and hands out scene textures: the loading-screen image, the skybox faces for one weather,
 * per-region track miniatures and numbered tutorial images. Paths are relative to the graphics
 * folder that the base cache prefixes. Most sets follow the base pattern of queue, poll isReady
 * until it returns true, then get; getMiniature instead loads on demand and blocks. The skybox
 * weather is remembered between load, get and unload, so loadSkybox must come before
 * getSkyboxTextures, and unloadSkybox must come before switching to another weather.
 */
package app.assets;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.mgsx.gltf.scene3d.utils.EnvironmentUtil;

import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

public class SceneTextureCache extends TextureCache {
    private Weather weather;

    public SceneTextureCache(FileHandleResolver resolver) {
        super(resolver);
    }

    // The "negy" face is shared by all weathers
    private static String skyboxFileName(Weather weather, String name) {
        // Weather W and a face f other than negy give images/skybox_W_f.png, while negy gives
        // images/skybox_negy.png for every weather.
        String filename = name + ".png";
        if (!name.equals("negy")) {
            filename = weather.name() + "_" + filename;
        }
        return "images/skybox_" + filename;
    }

    private static String miniatureFileName(Track track) {
        return "tracksMiniatures/" + track.getRegion() + ".jpg";
    }

    private String tutorialImageName(int step) {
        return "images/tutorialImage_" + step + ".jpg";
    }

    public Texture getInitializingImage() {
        return getTexture("images/initializingGameScreen.jpg");
    }

    public TextureData[] getSkyboxTextures() {
        // Slots follow the face order of EnvironmentUtil.FACE_NAMES_NEG_POS; a face not yet loaded
        // leaves null in its slot.
        TextureData[] textures = new TextureData[EnvironmentUtil.FACE_NAMES_NEG_POS.length];
        int i = 0;
        for (String name : EnvironmentUtil.FACE_NAMES_NEG_POS) {
            Texture texture = getTexture(skyboxFileName(weather, name));
            if (texture != null) {
                textures[i] = texture.getTextureData();
            }
            i++;
        }
        return textures;
    }

    public Texture getMiniature(Track track) {
        String filename = miniatureFileName(track);
        if (!isLoaded(filename)) {
            try {
                loadTexture(filename);
                // Blocks until the whole queue is done, not just this miniature; a load failure is
                // caught below and returns null.
                finishLoading();
            } catch (Exception e) {
                return null;
            }
        }
        return getTexture(filename);
    }

    public Drawable getTutorialDrawable(int step) {
        Texture texture = getTexture(tutorialImageName(step));
        if (texture != null) {
            return new TextureRegionDrawable(texture);
        }
        return null;
    }

    public void loadInitializingImage() {
        loadTexture("images/initializingGameScreen.jpg");
    }

    public void loadSkybox(Weather weather) {
        this.weather = weather;
        for (String name : EnvironmentUtil.FACE_NAMES_NEG_POS) {
            loadTexture(skyboxFileName(this.weather, name));
        }
    }

    public void loadTutorialImages(int maxStep) {
        // Steps run from 1 to maxStep inclusive, so a maxStep of 0 or less queues nothing.
        for (int i = 1; i <= maxStep; i++) {
            loadTexture(tutorialImageName(i));
        }
    }

    public void unloadSkybox() {
        if (weather != null) {
            for (String name : EnvironmentUtil.FACE_NAMES_NEG_POS) {
                unloadTexture(skyboxFileName(weather, name));
            }
        }
    }

    public void unloadMiniature(Track track) {
        unloadTexture(miniatureFileName(track));
    }

    public void unloadTutorialImages(int maxStep) {
        for (int i = 1; i <= maxStep; i++) {
            unloadTexture(tutorialImageName(i));
        }
    }
}

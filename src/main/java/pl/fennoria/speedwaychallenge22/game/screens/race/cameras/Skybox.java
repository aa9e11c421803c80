/*
 * Sets the scene's directional light and ambient light, using a light grey colour, a fixed
 * downward direction and the weather value, then installs a sky cubemap built from six face
 * textures. This object creates both the cubemap and the SceneSkybox and disposes both in dispose.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

import net.mgsx.gltf.scene3d.scene.SceneSkybox;

import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;

import app.assets.SceneTextureCache;

public class Skybox implements Disposable {
    private final SceneSkybox skybox;
    private final Cubemap cubemap;

    public Skybox(ModelSceneManager screen, SceneTextureCache handler, float weather) {
        Color tempColor = new Color(0.8f,0.8f,0.8f,1f);
        screen.applyDirectionalLightWithAmbient(tempColor, new Vector3(0.5f, -1f, -0.2f), weather);
        TextureData[] faces = handler.getSkyboxTextures();
        // The handler must supply at least six faces; entries 0 to 5 fill the Cubemap constructor
        // in the libGDX order of positive X, negative X, positive Y, negative Y, positive Z and
        // negative Z.
        this.cubemap = new Cubemap(faces[0], faces[1], faces[2], faces[3], faces[4], faces[5]);

        this.skybox = new SceneSkybox(cubemap);
        screen.setSkyBox(this.skybox);
    }

    @Override
    public void dispose() {
        this.skybox.dispose();
        this.cubemap.dispose();
    }
}

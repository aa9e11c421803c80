// Stand-in for gdx-gltf: draws its scenes' model instances through a libGDX ModelBatch; no sky, shadows or IBL.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/** Holds the scenes, camera and lights of one 3D view and renders them. */
public class SceneManager implements Disposable {
    public final Environment environment = new Environment();
    public Camera camera;
    private final ModelBatch batch;
    private final Array<Scene> scenes = new Array<>();

    /** The depth shader provider is taken for the caller's signature; the stand-in casts no shadows. */
    public SceneManager(ShaderProvider shaderProvider, DepthShaderProvider depthShaderProvider) {
        batch = new ModelBatch(shaderProvider);
    }

    public void addScene(Scene scene) {
        addScene(scene, true);
    }

    public void addScene(Scene scene, boolean castShadows) {
        scenes.add(scene);
    }

    public void removeScene(Scene scene) {
        scenes.removeValue(scene, true);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setAmbientLight(float lum) {
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, lum, lum, lum, 1f));
    }

    /** The stand-in draws no sky; the skybox stays with whoever made it. */
    public void setSkyBox(SceneSkybox skyBox) {
    }

    /** Scenes carry no animation of their own here; callers animate their model instances. */
    public void update(float delta) {
    }

    public void render() {
        if (camera == null) {
            return;
        }
        batch.begin(camera);
        for (Scene scene : scenes) {
            batch.render(scene.modelInstance, environment);
        }
        batch.end();
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}

// Stand-in for gdx-gltf: one drawable instance of a model, as a libGDX ModelInstance.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

/** A model instance that a SceneManager draws. */
public class Scene {
    public final ModelInstance modelInstance;

    public Scene(Model model) {
        this(new ModelInstance(model));
    }

    public Scene(ModelInstance modelInstance) {
        this.modelInstance = modelInstance;
    }
}

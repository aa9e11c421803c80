// Stand-in for gdx-gltf: a loaded model file, held as a libGDX Model.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.utils.Disposable;

/** A model loaded by GLTFAssetLoader or GLBAssetLoader; disposed with its AssetManager entry. */
public class SceneAsset implements Disposable {
    public final Model scene;

    public SceneAsset(Model scene) {
        this.scene = scene;
    }

    @Override
    public void dispose() {
        scene.dispose();
    }
}

// Stand-in for gdx-gltf: holds a skybox cubemap and disposes it; it is not drawn.
package net.mgsx.gltf.scene3d.scene;

import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.utils.Disposable;

/** The cubemap a SceneManager is given as its sky. */
public class SceneSkybox implements Disposable {
    private final Cubemap cubemap;

    public SceneSkybox(Cubemap cubemap) {
        this.cubemap = cubemap;
    }

    @Override
    public void dispose() {
        cubemap.dispose();
    }
}

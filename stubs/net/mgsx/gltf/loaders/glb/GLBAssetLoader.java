// Stand-in for gdx-gltf: loads a .glb file that, like the .gltf placeholders, holds a libGDX G3DJ (JSON) model.
package net.mgsx.gltf.loaders.glb;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

import net.mgsx.gltf.loaders.gltf.GLTFAssetLoader;

/** AssetManager loader for SceneAsset files with the .glb suffix. */
public class GLBAssetLoader extends GLTFAssetLoader {
    public GLBAssetLoader() {
        this(new InternalFileHandleResolver());
    }

    public GLBAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }
}

// Stand-in for gdx-gltf: loads a .gltf file that holds a libGDX G3DJ (JSON) model, through G3dModelLoader, as a SceneAsset.
package net.mgsx.gltf.loaders.gltf;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;

import net.mgsx.gltf.scene3d.scene.SceneAsset;

/** AssetManager loader for SceneAsset; the model's textures load as its dependencies. */
public class GLTFAssetLoader extends AsynchronousAssetLoader<SceneAsset, AssetLoaderParameters<SceneAsset>> {
    private final G3dModelLoader modelLoader;

    public GLTFAssetLoader() {
        this(new InternalFileHandleResolver());
    }

    public GLTFAssetLoader(FileHandleResolver resolver) {
        super(resolver);
        modelLoader = new G3dModelLoader(new JsonReader(), resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SceneAsset> parameter) {
        return modelLoader.getDependencies(fileName, file, null);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SceneAsset> parameter) {
    }

    @Override
    public SceneAsset loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SceneAsset> parameter) {
        // The parameter is ignored and null goes on to G3dModelLoader, whereas gdx-gltf's loader
        // takes SceneAssetLoaderParameters and reads options such as withData from them.
        return new SceneAsset(modelLoader.loadSync(manager, fileName, file, null));
    }
}

package app.track.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Reads a whole file as a byte array asset.
 */
public class ByteArrayLoader extends AsynchronousAssetLoader<byte[], AssetLoaderParameters<byte[]>> {
    /**
     * Carries the result from loadAsync to loadSync, so one instance handles one file at a time.
     */
    private byte[] data;

    public ByteArrayLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<byte[]> parameter) {
        data = file.readBytes();
    }

    @Override
    public byte[] loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<byte[]> parameter) {
        byte[] result = data;
        data = null;
        return result;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<byte[]> parameter) {
        return null;
    }
}

/*
 * Reads a text file as an AssetManager asset in two steps. loadAsync reads and trims the file into
 * the text field off the render thread, and loadSync then hands that string over and clears the
 * field. A missing or unreadable file is logged and yields a null asset. Because the two steps
 * share one field, each loader instance carries one file at a time.
 */
package app.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import app.log.Logger;

public class TextFileLoader extends AsynchronousAssetLoader<String,TextFileLoader.TextFileLoaderParameters> {
	private String text;

	public TextFileLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager,String fileName,FileHandle file,TextFileLoaderParameters parameter) {
		String charset="UTF-8";
		// Cleared first so that a missing or failed file yields null rather than the previous
		// file's text.
		text=null;
		Logger.info("Reading file: "+file.path());
		if(!file.exists()) {
			Logger.warn("File not found: "+file.path());
			return;
		}
		try {
			// A supplied parameter overrides the default charset.
			if(parameter!=null)
				charset=parameter.charset;
			text=file.readString(charset).trim();
		}catch(Exception e) {
			Logger.error("Unable to setRead file: "+file.path(),e);
			return;
		}
	}

	@Override
	public String loadSync(AssetManager manager,String fileName,FileHandle file,TextFileLoaderParameters parameter) {
		String result=text;
		text=null;
		return result;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName,FileHandle file,TextFileLoaderParameters parameter) {
		// Null tells AssetManager there are no dependencies to load first.
		return null;
	}

	public static class TextFileLoaderParameters extends AssetLoaderParameters<String> {
		public String charset="UTF-8";
	}
}

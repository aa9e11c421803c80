/*
 * Loads and unloads garage textures through the inherited TextureCache, using paths under
 * garageSkinItems/. The face texture uses one fixed path handled by load and unloadFaceTexture.
 * Each SkinItem maps to its own PNG path, used by loadSkin, unloadSkin, hasSkin and skinTexture.
 */
package app.skin;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;

import app.archive.SkinItem;
import app.assets.TextureCache;

public class GarageTextures extends TextureCache {

	public GarageTextures(FileHandleResolver resolver) {
		super(resolver);
	}

	public Texture faceTexture() {
		return getTexture("garageSkinItems/face_texture.png");
	}

	public Texture skinTexture(SkinItem skinItem) {
		return getTexture(garageSkinPath(skinItem));
	}

	public boolean hasSkin(SkinItem skinItem) {
		// Uses the same path as loadSkin, so this checks the exact file that loadSkin requests.
		return isLoaded(garageSkinPath(skinItem));
	}

	public void load() {
		loadTexture("garageSkinItems/face_texture.png");
	}

	public void unloadFaceTexture() {
		unloadTexture("garageSkinItems/face_texture.png");
	}

	public void unloadSkin(SkinItem skinItem) {
		unloadTexture(garageSkinPath(skinItem));
	}

	public void loadSkin(SkinItem skinItem) {
		loadTexture(garageSkinPath(skinItem));
	}

	private static String garageSkinPath(SkinItem skinItem) {
		// Example: a file name helmetRed maps to garageSkinItems/helmetRed.png.
		return "garageSkinItems/" + skinItem.getFileName() + ".png";
	}

}

/*
 * Loads, hands out and unloads the game's glTF and GLB scene models through one private
 * AssetManager, resolving every path under "models/". Callers queue a group with loadGarage,
 * loadRace or loadTrack, call update each frame until it returns true, then read the models
 * through the getters. The matching unload method releases them.
 */
package app.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;

import app.log.Logger;

import net.mgsx.gltf.loaders.glb.GLBAssetLoader;
import net.mgsx.gltf.loaders.gltf.GLTFAssetLoader;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

public class ModelAssets {
	private final AssetManager assets=new AssetManager();
	private String trackPath;

	public ModelAssets() {
		// Load errors go to this listener instead of being thrown from update, so a broken model
		// surfaces only when its getter is called.
		assets.setErrorListener(new AssetErrorListener() {
			@Override
			public void error(AssetDescriptor asset,Throwable e) {
				Logger.warn("Assert error: "+asset.toString()+", ex: "+e.getMessage());
			}
		});
		assets.setLoader(SceneAsset.class,".gltf",new GLTFAssetLoader());
		assets.setLoader(SceneAsset.class,".glb",new GLBAssetLoader());
	}

	private SceneAsset getModel(String string) {
		// AssetManager.get throws if the asset has not finished loading, so the getters are valid
		// only after update returns true.
		return assets.get("models/"+string,SceneAsset.class);
	}

	private void queueModel(String string) {
		assets.load("models/"+string,SceneAsset.class);
	}

	private void unloadModel(String string) {
		String key="models/"+string;
		// Loaded and still-queued assets are unloaded. Unknown names are left alone.
		if(assets.contains(key))
			assets.unload(key);
	}

	public boolean update() {
		return assets.update();
	}

	public void dispose() {
		assets.dispose();
	}

	public SceneAsset getGarageMoto() {
		return getModel("garageMoto.glb");
	}

	public SceneAsset getGarageRider() {
		return getModel("garageRider.glb");
	}

	public SceneAsset getRaceRider() {
		return getModel("raceRider.glb");
	}

	public SceneAsset getTrackModel() {
		return getModel(trackPath);
	}

	public void loadGarage() {
		queueModel("garageRider.glb");
		queueModel("garageMoto.glb");
	}

	public void loadRace() {
		queueModel("raceRider.glb");
	}

	public void loadTrack(String region) {
		// For example, loadTrack("x") stores "tracks/x.glb" and queues "models/tracks/x.glb";
		// getTrackModel and unloadTrack follow the latest call.
		queueModel(trackPath="tracks/"+region+".glb");
	}

	public void unloadGarage() {
		unloadModel("garageRider.glb");
		unloadModel("garageMoto.glb");
	}

	public void unloadRace() {
		unloadModel("raceRider.glb");
	}

	public void unloadTrack() {
		if(trackPath!=null)
			unloadModel(trackPath);
	}
}

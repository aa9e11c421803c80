/*
 * Loads the two binary map files for a track's region through its own AssetManager and parses them
 * into TrackGeometry and TrackMetadata. Call beginLoad first, then updateLoading until it returns
 * true, then getGeometry and getMetadata. Each getter unloads its file after parsing, so a second
 * call returns null. Either getter also returns null when its file is not yet loaded or fails to
 * parse.
 */
package app.track.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Disposable;

import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackMetadata;

public class TrackMapLoader implements Disposable {

    private final AssetManager  assets;
    private Track               track;

    public TrackMapLoader(FileHandleResolver resolver) {
        // The false argument skips the default loaders, so byte arrays through ByteArrayLoader are
        // the only registered type.
        assets = new AssetManager(resolver, false);
        assets.setLoader(byte[].class, new ByteArrayLoader(resolver));
    }

    /**
     * The geometry file ends in E and the metadata file in M; both are named after the track's
     * region.
     */
    private String endMapPath() {
        return "data/trackMaps/" + track.getRegion() + "E.map";
    }

    private String midMapPath() {
        return "data/trackMaps/" + track.getRegion() + "M.map";
    }

    public void beginLoad(Track track) {
        this.track = track;
        assets.load(midMapPath(), byte[].class);
        assets.load(endMapPath(), byte[].class);
    }

    public boolean updateLoading() {
        return assets.update();
    }

    public TrackGeometry getGeometry()  {
        String path = endMapPath();
        if (!assets.isLoaded(path)) {
            return null;
        }
        byte[] data = (byte[]) assets.get(path);
        TrackGeometry result = new TrackGeometry();
        if (result.read(data, true) == false) {
            result = null;
        }
        assets.unload(path);
        return result;
    }

    public TrackMetadata getMetadata() {
        String path = midMapPath();
        if (!assets.isLoaded(path)) {
            return null;
        }
        byte[] data = (byte[]) assets.get(path);
        TrackMetadata result = new TrackMetadata();
        if (result.read(data, true) == false) {
            result = null;
        }
        assets.unload(path);
        return result;
    }

    @Override
    public void dispose() {
        assets.dispose();
    }
}

/*
 * Keeps per-device data as Base64-encoded JSON in a local file. load reads and parses the file; if
 * the file is missing, unreadable or holds no device id, it builds fresh data, initializes it,
 * writes it back and has the wallet create a profile. Subclasses supply createData and parseData,
 * and save rewrites the file from the current data. getDeviceId reads that data, so load must run
 * first.
 */
package app.language;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

import app.log.Logger;

public class DeviceDataStore {

    private String pendingDeviceId;
    private DeviceData data;

    private FileHandle getDataFile() {
        return Gdx.files.local("SpeedwayChallengeDeviceData");
    }

    private DeviceData readData(FileHandle dataFile) {
        Json json = new Json();

        try {
            // Trimming drops whitespace such as a trailing newline, which would otherwise break
            // Base64 decoding.
            String deviceDataRaw = Base64Coder.decodeString(dataFile.readString().trim());
            return parseData(json, deviceDataRaw);
        } catch (Exception e) {
            Logger.error("Unable to readOrCreate device data: ", e);
            return null;
        }
    }

    private boolean writeData(FileHandle dataFile) {
        Json json = new Json();
        String deviceDataRaw = Base64Coder.encodeString(json.toJson(data));
        try {
            // Passing false overwrites the file instead of appending.
            dataFile.writeString(deviceDataRaw, false);
        } catch (Exception e) {
            Logger.error("Unable to save device data to file: ", e);
            return false;
        }
        return true;
    }

    public String getDeviceId() {
        return data.getDeviceId();
    }

    public void load(ProfileManager wallet) {
        FileHandle dataFile = getDataFile();
        if (dataFile.exists()) {
            data = readData(dataFile);
        }

        // Missing or unreadable data: create fresh device data and persist it
        if (data == null || data.getDeviceId() == null) {
            data = createData();
            data.initialize();
            save();

            // A profile is created only when the device data had to be recreated.
            wallet.createProfile();
        }

        if (pendingDeviceId != null) {
            data.setDeviceId(pendingDeviceId);
        }
    }

    protected boolean save() {
        return writeData(getDataFile());
    }

    protected DeviceData createData() {
        throw null;
    }

    protected DeviceData parseData(Json json, String rawData) {
        throw null;
    }
}

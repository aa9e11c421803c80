package app.language;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.UUID;

/**
 * Data kept per installation; the device id identifies it to the online services.
 */
public class DeviceData implements Json.Serializable {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Gives a new installation its own random id.
     */
    public void initialize() {
        deviceId = UUID.randomUUID().toString();
    }

    @Override
    public void write(Json json) {
        json.writeValue("deviceId", deviceId);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        deviceId = json.readValue("deviceId", String.class, jsonData);
    }
}

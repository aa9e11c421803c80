/*
 * Parses a JSON answer to decide whether the request counts as inside the EEA or of unknown
 * region.
 */
package pl.fennoria.speedwaychallenge22.mobile.others;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class EeaRegionInfo {
    /**
     * Defaults to true, so a null input, a missing key or a non-boolean value all count as EEA or
     * unknown.
     */
    private boolean inEeaOrUnknown = true;

    //Constructors
    public EeaRegionInfo(String eeaRegionInfoJson) {
        if (eeaRegionInfoJson != null) {
            JsonReader jsonReader = new JsonReader();
            JsonValue json = jsonReader.parse(eeaRegionInfoJson);

            if (json != null && json.has("is_request_in_eea_or_unknown")) {
                JsonValue inEea = json.get("is_request_in_eea_or_unknown");
                // A value of any type other than boolean is ignored, and the default is kept.
                if (inEea.isBoolean()) {
                    this.inEeaOrUnknown = inEea.asBoolean();
                }
            }
        }
    }

    //Getters
    public boolean isInEeaOrUnknown() {
        return inEeaOrUnknown;
    }
}

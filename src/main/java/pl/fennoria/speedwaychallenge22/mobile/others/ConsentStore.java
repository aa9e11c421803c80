/*
 * Device data that also keeps a history of GDPR ad consents and saves it under the "gdprConsents"
 * JSON key. Each call to addConsent appends a record, and latestConsent picks the newest one by
 * date.
 */
package pl.fennoria.speedwaychallenge22.mobile.others;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import app.language.DeviceData;

public class ConsentStore extends DeviceData {
    private Array<GDPRConsent> consents = new Array<>();

    public void addConsent(AdsType adsType) {
        GDPRConsent consent = new GDPRConsent(adsType);
        consents.add(consent);
    }

    /**
     * Returns null when no consent is stored. Because the comparison is strictly greater, a tie
     * keeps the earlier entry: with dates 5, 9 and 9, the first 9 is returned.
     */
    public GDPRConsent latestConsent() {
        GDPRConsent latest = null;
        for (GDPRConsent consent : consents) {
            if (latest == null) {
                latest = consent;
            }
            else if (consent.getConsentDate().getTime() > latest.getConsentDate().getTime()) {
                latest = consent;
            }
        }

        return latest;
    }

    @Override
    public void read(Json json, JsonValue jsonMap) {
        super.read(json, jsonMap);

        // If the key is missing, the store falls back to an empty array, so a later latestConsent
        // returns null.
        consents = json.readValue("gdprConsents", Array.class, new Array<GDPRConsent>(), jsonMap);
    }

    @Override
    public void write(Json json) {
        super.write(json);

        json.writeValue("gdprConsents", consents);
    }
}

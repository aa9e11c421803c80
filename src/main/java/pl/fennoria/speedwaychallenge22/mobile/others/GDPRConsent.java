/*
 * One recorded ad-consent choice with its date. It serializes itself as the ad-type name plus the
 * date as a long.
 */
package pl.fennoria.speedwaychallenge22.mobile.others;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import pl.fennoria.speedwaychallenge22.core.others.GameDate;

public class GDPRConsent implements Json.Serializable {
    private static final String JSON_ADS_TYPE = "adsType";
    private static final String JSON_CONSENT_DATE = "consentDate";

    private GameDate _consentDate;
    private AdsType _adsType;

    //Constructors
    public GDPRConsent() {
    }

    public GDPRConsent(AdsType adsType) {
        // The date comes from a new GameDate at the moment the consent is created.
        this._consentDate = new GameDate();
        this._adsType = adsType;
    }

    //Getters
    public AdsType getAdsType() {
        return _adsType;
    }

    public GameDate getConsentDate() {
        return _consentDate;
    }

    public boolean isAdsTypePersonalized() {
        return _adsType != null && _adsType == AdsType.Personalized;
    }

    //Overrides
    @Override
    public void read(Json json, JsonValue jsonData) {
        // valueOf throws IllegalArgumentException if the stored name matches no AdsType constant.
        this._adsType = AdsType.valueOf(json.readValue(JSON_ADS_TYPE, String.class, jsonData));
        long consentDate = json.readValue(JSON_CONSENT_DATE, long.class, jsonData);
        this._consentDate = new GameDate(consentDate);
    }

    @Override
    public void write(Json json) {
        // The date is written as its getTime long, and read rebuilds it through the GameDate(long)
        // constructor.
        json.writeValue(JSON_CONSENT_DATE, this._consentDate.getTime());
        json.writeValue(JSON_ADS_TYPE, this._adsType.name());
    }
}

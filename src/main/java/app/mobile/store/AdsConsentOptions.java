/*
 * Persisted device data that holds ads consent. The base store calls createData or parseData to
 * build the ConsentStore, which is kept in adsSettings. getConsent reads its latest consent, and
 * setAdsType appends a consent and saves immediately.
 */
package app.mobile.store;

import com.badlogic.gdx.utils.Json;

import app.language.DeviceData;
import app.language.DeviceDataStore;

import pl.fennoria.speedwaychallenge22.mobile.others.AdsType;
import pl.fennoria.speedwaychallenge22.mobile.others.ConsentStore;
import pl.fennoria.speedwaychallenge22.mobile.others.GDPRConsent;

public class AdsConsentOptions extends DeviceDataStore
{
	//<editor-fold desc="Fields">

	private ConsentStore adsSettings;

	//</editor-fold>

	//<editor-fold desc="API">

	public GDPRConsent getConsent()
	{
		// adsSettings is set only by createData or parseData, so one of them must have run before
		// this call.
		return this.adsSettings.latestConsent();
	}

	public void setAdsType(AdsType type)
	{
		this.adsSettings.addConsent(type);
		// Saving right after adding keeps the stored consent in step with every choice.
		this.save();
	}

	//</editor-fold>

	//<editor-fold desc="Protected methods">

	@Override
	protected DeviceData createData()
	{
		this.adsSettings = new ConsentStore();
		return this.adsSettings;
	}

	@Override
	protected DeviceData parseData(Json json, String data)
	{
		this.adsSettings = json.fromJson(ConsentStore.class, data);
		return this.adsSettings;
	}

	//</editor-fold>
}

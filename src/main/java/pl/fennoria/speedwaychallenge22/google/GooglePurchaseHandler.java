/*
 * Supplies the Google Play side of in-app purchases to the shared PurchaseHandler base: the Google
 * store name, no store parameters, a Google Play billing purchase manager bound to the game's
 * activity, and one product id for each offer the base names. The base is built with true.
 */
package pl.fennoria.speedwaychallenge22.google;

import android.app.Activity;

import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;

import app.mobile.store.PurchaseHandler;

/**
 * The game's offers in the Google Play store, bought through Google Play billing.
 */
public class GooglePurchaseHandler extends PurchaseHandler {
    /**
     * Kept only so that createPurchaseManager can bind the billing client to it.
     */
    private final Activity activity;

    public GooglePurchaseHandler(Activity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    protected String getStoreName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    protected Object getStoreParams() {
        return null;
    }

    @Override
    protected PurchaseManager createPurchaseManager() {
        return new PurchaseManagerGoogleBilling(activity);
    }

    /**
     * Each offer getter returns the product id used in the store, and the ids need not follow the
     * offer names: silver is "enable_career", bronze "enable_league", premium "enable_online",
     * gold "enable_full_mode" and starter "more_slots".
     */
    @Override
    protected String getCoins10kOffer() {
        return "scp_10k";
    }

    @Override
    protected String getCoins20kOffer() {
        return "scp_20k";
    }

    @Override
    protected String getCoins100kOffer() {
        return "scp_100k";
    }

    @Override
    protected String getCoins500kOffer() {
        return "scp_500k";
    }

    @Override
    protected String getRemoveAdsOffer() {
        return "remove_ads";
    }

    @Override
    protected String getSilverOffer() {
        return "enable_career";
    }

    @Override
    protected String getBronzeOffer() {
        return "enable_league";
    }

    @Override
    protected String getPremiumOffer() {
        return "enable_online";
    }

    @Override
    protected String getGoldOffer() {
        return "enable_full_mode";
    }

    @Override
    protected String getStarterOffer() {
        return "more_slots";
    }
}

/*
 * Tracks in-app purchase entitlements on top of a store that subclasses supply. A buy method
 * records its callback and calls storeOffer with the product id from the matching offer getter. A
 * completed purchase is then passed to handlePurchase2, which sets a feature flag or credits coins
 * to the wallet and runs that callback. Owned ids are kept as true booleans in a preferences
 * store, with Base64-encoded keys when encoded is set, and restorePurchases replays them through
 * the same path. initialize must supply the wallet before any coin purchase is handled.
 */
package app.language;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.Map;

import app.archive.Callback;
import app.log.Logger;
import pl.fennoria.speedwaychallenge22.game.screens.LocalizedScreen;

public abstract class PurchaseManager2 {

    protected LocalizedScreen messages;

    private boolean premiumA;
    private boolean premiumB;
    private boolean premiumC;
    private boolean premiumD;
    /**
     * Ads stay on until the remove-ads offer is handled.
     */
    private boolean adsEnabled;

    private Callback onCoins10kBought;
    private Callback onCoins20kBought;
    private Callback onCoins100kBought;
    private Callback onCoins500kBought;

    private Callback onRemoveAdsBought;

    private Callback onGoldBought;
    private Callback onSilverBought;
    private Callback onBronzeBought;

    private Callback onPremiumBought;
    private Callback onStarterBought;

    private Callback onRestoredListener;

    private ProfileManager wallet;

    /**
     * Fixed at construction; keys written in one mode must be read in the same mode to match any
     * offer.
     */
    private final boolean encoded;

    public PurchaseManager2(boolean encoded) {
        this.encoded = encoded;
        adsEnabled = true;
    }

    protected abstract String getCoins100kOffer();
    protected abstract String getCoins10kOffer();
    protected abstract String getCoins20kOffer();
    protected abstract String getCoins500kOffer();
    protected abstract String getRemoveAdsOffer();
    protected abstract String getSilverOffer();
    protected abstract String getGoldOffer();
    protected abstract String getBronzeOffer();
    protected abstract String getStarterOffer();
    protected abstract String getPremiumOffer();

    public void reset() {}

    protected abstract void refreshListener();

    protected abstract void storeOffer(String offer);

    /**
     * With no listener set, the result is dropped; true runs execute and false runs onFailure.
     */
    protected void notifyRestored(boolean restored) {
        if (onRestoredListener != null) {
            if (restored) {
                onRestoredListener.execute();
            } else {
                onRestoredListener.onFailure();
            }
        }
    }

    /**
     * Each entry with a true value is decoded when needed and handled like a new purchase, so
     * callbacks run again and any coin id found here is credited again.
     */
    protected void restorePurchases() {
        Logger.info("Restoring purchases from preferences file");

        Preferences store = storePreferences();
        for (Map.Entry<String, ?> item : store.get().entrySet()) {
            String offer = item.getKey();
            boolean owned = store.getBoolean(offer);

            if (owned) {
                if (encoded) {
                    offer = Base64Coder.decodeString(offer);
                }
                handlePurchase2(offer);
            }
        }
    }

    /**
     * In encoded mode the preference key is the Base64 form of the id, and restorePurchases
     * decodes it back.
     */
    private void putOffer(Preferences prefs, String offer) {
        if (encoded) {
            offer = Base64Coder.encodeString(offer);
        }
        prefs.putBoolean(offer, true);
    }

    protected void saveOffers(String ... offers) {
        Logger.info("Saving offers to preferences");

        Preferences prefs = storePreferences();
        // Clearing first leaves the store holding exactly the given offers; ids not passed are
        // dropped.
        prefs.clear();

        for (String offer : offers) {
            putOffer(prefs, offer);
        }
        prefs.flush();
    }

    /**
     * Unlike saveOffers, this keeps the entries already stored.
     */
    protected void addOffer(String offer) {
        Logger.info("Adding offer to preferences");

        Preferences prefs = storePreferences();
        putOffer(prefs, offer);
        prefs.flush();
    }

    private static void invoke(Callback callback) {
        if (callback != null) {
            callback.execute();
        }
    }

    /**
     * The first match wins, in the order remove-ads, gold, silver, bronze, premium, starter, then
     * the coin packs. The null checks let a subclass return null for the tier offers it does not
     * sell. Coin packs credit 10000, 20000, 100000 or 500000 to the wallet. An unknown id changes
     * nothing and returns false.
     */
    protected boolean handlePurchase2(String item) {
        Logger.info("Item " + item + " was bought");

        if (item.equals(getRemoveAdsOffer())) {
            adsEnabled = false;
            invoke(onRemoveAdsBought);
            return true;
        }

        // Gold sets three flags at once, the same ones silver, bronze and premium set one at a
        // time.
        if (getGoldOffer() != null && item.equals(getGoldOffer())) {
            premiumA = true;
            premiumB = true;
            premiumC = true;
            invoke(onGoldBought);
            return true;
        }

        if (getSilverOffer() != null && item.equals(getSilverOffer())) {
            premiumA = true;
            invoke(onSilverBought);
            return true;
        }

        if (getBronzeOffer() != null && item.equals(getBronzeOffer())) {
            premiumB = true;
            invoke(onBronzeBought);
            return true;
        }

        if (getPremiumOffer() != null && item.equals(getPremiumOffer())) {
            premiumC = true;
            invoke(onPremiumBought);
            return true;
        }

        if (item.equals(getStarterOffer())) {
            premiumD = true;
            invoke(onStarterBought);
            return true;
        }

        if (item.equals(getCoins10kOffer())) {
            wallet.addCredit(10000L);
            invoke(onCoins10kBought);
            return true;
        }

        if (item.equals(getCoins20kOffer())) {
            wallet.addCredit(20000L);
            invoke(onCoins20kBought);
            return true;
        }

        if (item.equals(getCoins100kOffer())) {
            wallet.addCredit(100000L);
            invoke(onCoins100kBought);
            return true;
        }

        if (item.equals(getCoins500kOffer())) {
            wallet.addCredit(500000L);
            invoke(onCoins500kBought);
            return true;
        }

        return false;
    }

    /**
     * By the flags set in handlePurchase2, gold enables career, league and online; silver enables
     * career, bronze league, premium online, and starter the extra slots.
     */
    public boolean isCareerEnabled() { return premiumA; }

    public boolean isLeagueEnabled() { return premiumB; }

    public boolean hasMoreSlots() { return premiumD; }

    public boolean isOnlineEnabled() { return premiumC; }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    private Preferences storePreferences() {
        return Gdx.app.getPreferences("SC22_Store");
    }

    public void initialize(ProfileManager wallet, LocalizedScreen screen) {
        this.wallet = wallet;
        this.messages = screen;
    }

    /**
     * The listener is stored before refreshListener runs, so the subclass can report the outcome
     * through notifyRestored.
     */
    public void restorePurchases(Callback restored) {
        onRestoredListener = restored;
        refreshListener();
    }

    /**
     * The callback is kept after the purchase and replaced only by the next call of the same kind,
     * so a later restore that replays this offer runs it again.
     */
    public void buyScp10k(Callback onCoins10kBought) {
        this.onCoins10kBought = onCoins10kBought;
        storeOffer(getCoins10kOffer());
    }

    public void buyScp20k(Callback onCoins20kBought) {
        this.onCoins20kBought = onCoins20kBought;
        storeOffer(getCoins20kOffer());
    }

    public void buyScp100k(Callback onCoins100kBought) {
        this.onCoins100kBought = onCoins100kBought;
        storeOffer(getCoins100kOffer());
    }

    public void buyScp500k(Callback onCoins500kBought) {
        this.onCoins500kBought = onCoins500kBought;
        storeOffer(getCoins500kOffer());
    }

    public void buyRemoveAds(Callback onRemoveAdsBought) {
        this.onRemoveAdsBought = onRemoveAdsBought;
        storeOffer(getRemoveAdsOffer());
    }

    /**
     * The method names map to offers: career is the silver offer, full mode gold, league bronze,
     * more slots starter and online premium.
     */
    public void buyEnableCareer(Callback onSilverBought) {
        this.onSilverBought = onSilverBought;
        storeOffer(getSilverOffer());
    }

    public void buyEnableFullMode(Callback onGoldBought) {
        this.onGoldBought = onGoldBought;
        storeOffer(getGoldOffer());
    }

    public void buyEnableLeague(Callback onBronzeBought) {
        this.onBronzeBought = onBronzeBought;
        storeOffer(getBronzeOffer());
    }

    public void buyMoreSlots(Callback onStarterBought) {
        this.onStarterBought = onStarterBought;
        storeOffer(getStarterOffer());
    }

    public void buyEnableOnline(Callback onPremiumBought) {
        this.onPremiumBought = onPremiumBought;
        storeOffer(getPremiumOffer());
    }
}

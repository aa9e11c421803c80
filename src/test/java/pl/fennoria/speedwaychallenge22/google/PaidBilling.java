/*
 * Replaces the purchase manager inside a running game's PurchaseHandler with one that answers
 * every purchase as bought. pay reads the handler's private config, installs this manager with the
 * handler as its observer, and then puts it into the handler's private manager field. A purchase
 * answers the observer at once with a fresh transaction, and purchaseRestore replays the
 * remembered non-consumable items in the order they were bought.
 */
package pl.fennoria.speedwaychallenge22.google;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.game.BaseGame;
import app.mobile.store.PurchaseHandler;

/**
 * Test side only: Play billing answering paid. {@link #pay} puts it in place of the unpaid stand-in of a running
 * game; a purchase then goes through and a restore returns the one-time items bought.
 */
public final class PaidBilling implements PurchaseManager {
    /**
     * Identifiers of non-consumable offers bought, each kept once, in purchase order.
     */
    private final List<String> owned = new ArrayList<>();
    /**
     * Set by install; purchase and purchaseRestore use both, so install must come first.
     */
    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    public static void pay(BaseGame game) {
        try {
            PurchaseHandler handler = (PurchaseHandler) game.getPayments();
            Field config = PurchaseHandler.class.getDeclaredField("config");
            Field manager = PurchaseHandler.class.getDeclaredField("manager");
            config.setAccessible(true);
            manager.setAccessible(true);
            PaidBilling billing = new PaidBilling();
            // The handler is passed as the observer, so purchase and restore answers go back to
            // the game.
            billing.install(handler, (PurchaseManagerConfig) config.get(handler), true);
            manager.set(handler, billing);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError so the calling test fails.
            throw new AssertionError(e);
        }
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
    }

    @Override
    public boolean installed() {
        return true;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void purchase(String identifier) {
        Offer offer = config.getOffer(identifier);
        // Unknown identifiers and consumables still get a purchase answer but are not kept for
        // restore.
        if (offer != null && offer.getType() != OfferType.CONSUMABLE && !owned.contains(identifier)) {
            owned.add(identifier);
        }
        observer.handlePurchase(transaction(identifier));
    }

    @Override
    public void purchaseRestore() {
        Transaction[] transactions = new Transaction[owned.size()];
        for (int i = 0; i < transactions.length; i++) {
            transactions[i] = transaction(owned.get(i));
        }
        observer.handleRestore(transactions);
    }

    @Override
    public Information getInformation(String identifier) {
        // No price or description is offered for any item.
        return Information.UNAVAILABLE;
    }

    /**
     * Each call builds a new transaction stamped with the current time.
     */
    private static Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE);
        transaction.setPurchaseTime(new Date());
        return transaction;
    }
}

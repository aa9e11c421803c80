package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.BaseGame;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.StoreScreen2;

/**
 * The shop opened from the main menu, through gdx-pay and the Google billing stand-in: unpaid it
 * cancels each purchase and restores nothing; set to paid by the test it unlocks and credits.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private static final String[] ITEMS = {"EnableFullMode", "EnableCareer", "EnableLeague", "EnableOnline", "RemoveAds",
            "10k SCP", "20k SCP", "100k SCP", "500k SCP"};

    private static GameHost openShop() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        assertTrue(host.tap("Shop"));
        assertTrue(host.waitFor(StoreScreen2.class, 300));
        return host;
    }

    /** Closes the message dialog and waits out its fade. */
    private static void dismiss(GameHost host) {
        assertTrue(host.tap("OK"));
        host.frames(30);
    }

    private static long coins(BaseGame game) {
        return game.getContext().getProfile().getWalletBalance();
    }

    @Test
    public void unpaidStoreCancelsEachPurchaseAndKeepsEveryCheckClosed() {
        GameHost host = openShop();
        BaseGame game = host.game;
        for (String item : ITEMS) {
            int toasts = ShadowToast.shownToastCount();
            assertTrue(item, host.tap(item));
            assertEquals(item, toasts + 1, ShadowToast.shownToastCount());
            assertEquals("PurchaseCancelled", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(host.tap("RestorePurchases"));
        assertTrue(host.describe(), host.texts().contains("PurchasesRestored"));
        dismiss(host);

        for (String item : ITEMS) {
            assertTrue(item, host.texts().contains(item));
        }
        assertFalse(host.texts().contains("GetMoreSlots"));
        assertFalse(game.isPremium());
        assertFalse(game.isPaymentReady());
        assertFalse(game.isOnlineEnabled());
        assertFalse(game.getPayments().hasMoreSlots());
        assertTrue(game.getPayments().isAdsEnabled());
        assertEquals(0, coins(game));
        host.close();
    }

    @Test
    public void paidStoreOpensEachCheckByItsPurchaseAndCreditsACoinPackOnce() {
        GameHost host = openShop();
        PaidBilling.pay(host.game);
        BaseGame game = host.game;

        assertTrue(host.tap("EnableCareer"));
        assertTrue(host.describe(), host.texts().contains("YouHaveBoughtCareerEnable"));
        dismiss(host);
        assertTrue(game.isPremium());
        assertFalse(game.isPaymentReady());
        assertFalse(game.isOnlineEnabled());
        assertFalse(host.texts().contains("EnableCareer"));
        assertTrue(host.texts().contains("GetMoreSlots"));

        assertTrue(host.tap("EnableFullMode"));
        assertTrue(host.describe(), host.texts().contains("YouHaveBoughtFullModeEnable"));
        dismiss(host);
        assertTrue(game.isPaymentReady());
        assertTrue(game.isOnlineEnabled());
        assertFalse(game.getPayments().hasMoreSlots());
        assertTrue(game.getPayments().isAdsEnabled());

        assertTrue(host.tap("GetMoreSlots"));
        dismiss(host);
        assertTrue(game.getPayments().hasMoreSlots());
        assertTrue(host.tap("RemoveAds"));
        dismiss(host);
        assertFalse(game.getPayments().isAdsEnabled());
        assertEquals(List.of("10k SCP", "20k SCP", "100k SCP", "500k SCP"), storeItems(host));

        assertTrue(host.tap("10k SCP"));
        assertEquals(10000, coins(game));
        assertTrue(host.tap("RestorePurchases"));
        assertTrue(host.describe(), host.texts().contains("PurchasesRestored"));
        dismiss(host);
        assertEquals(10000, coins(game));
        assertTrue(game.isPremium());
        assertFalse(game.getPayments().isAdsEnabled());

        host.back();
        assertTrue(host.waitFor(MainMenuScreen.class, 100));
        host.frames(30);
        assertTrue(host.tap("TeamCareer"));
        host.frames(30);
        assertFalse(host.describe(), host.screen() instanceof MainMenuScreen);
        host.close();
    }

    private static List<String> storeItems(GameHost host) {
        List<String> items = new ArrayList<>(host.texts());
        items.retainAll(List.of(ITEMS));
        return items;
    }
}

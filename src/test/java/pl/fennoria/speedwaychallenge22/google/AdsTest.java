/*
 * Plays through GameLifecycle with the ads service that never fills. Interstitial requests are
 * counted from the game's log file, one "Interstitial ad not loaded" line per request, and
 * compared with a baseline taken at the main menu. The last request's AdMob extras show whether it
 * was non-personalised. One test follows a request before a challenge race, then a second one
 * after the player refuses personal ads in the settings, and then none once ads are bought away.
 * The others check that a rewarded ad fails one frame later, and that a first start reports being
 * in the EEA to a local HTTP server and gets the consent dialog, which a second start skips.
 */
package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ads.consent.AdConsentDialog;
import app.archive.Callback;
import app.mobile.screen.MobileGameScreen;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.StoreScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.RiderSelectScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.TutorialScreen;
import pl.fennoria.speedwaychallenge22.google.settings.VibrationSettings;
import pl.fennoria.speedwaychallenge22.mobile.others.AdsType;
import pl.fennoria.speedwaychallenge22.mobile.others.GDPRConsent;

/**
 * Ads through GameLifecycle and the ads stand-in, which never fills: the interstitial is asked for
 * when a race is about to start, non-personalised once the player says so, and no more once ads
 * were bought away; a rewarded ad reports its failure; the first start in the EEA asks for consent.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Logged once for each interstitial request that is not filled; counting it gives the number
     * of requests.
     */
    private static final String NOT_LOADED = "Interstitial ad not loaded";

    private static int interstitialRequests(GameHost host) throws IOException {
        String log = new String(Files.readAllBytes(host.game.getLogFile().toPath()), StandardCharsets.UTF_8);
        // The limit -1 keeps trailing empty strings, so a message at the very end of the log still
        // counts: "aXbX" split on "X" gives 3 parts, so 2 requests.
        return log.split(NOT_LOADED, -1).length - 1;
    }

    /**
     * Opening a challenge race from the main menu is where an interstitial request is expected; it
     * ends on RiderSelectScreen.
     */
    private static void openChallengeRace(GameHost host) {
        assertTrue(host.tap("Challenge"));
        host.frames(30);
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(RiderSelectScreen.class, 300));
        host.frames(5);
    }

    private static void backToMenu(GameHost host) {
        // At most five Back presses, each followed by 30 frames; the assertion below fails if the
        // menu still is not reached.
        for (int i = 0; i < 5 && !(host.screen() instanceof MainMenuScreen); i++) {
            host.back();
            host.frames(30);
        }
        assertTrue(host.describe(), host.screen() instanceof MainMenuScreen);
    }

    @Test
    public void interstitialIsAskedForBeforeARaceAsConsentedUntilAdsAreRemoved() throws IOException {
        GameHost host = GameHost.launchBehindLicenceCheck();
        PaidBilling.pay(host.game);
        assertTrue(host.toMainMenu());
        // A baseline, so any requests logged while reaching the menu do not count.
        int before = interstitialRequests(host);
        openChallengeRace(host);
        assertEquals(before + 1, interstitialRequests(host));
        // No "npa" extra means the request was personalised.
        assertNull(InterstitialAd.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        backToMenu(host);

        assertTrue(host.tap("Settings"));
        assertTrue(host.waitFor(VibrationSettings.class, 300));
        assertTrue(host.tap("Change"));
        assertTrue(host.waitFor(AdConsentDialog.class, 300));
        assertTrue(host.tap("NoThankYou"));
        assertTrue(host.waitFor(VibrationSettings.class, 300));
        backToMenu(host);
        openChallengeRace(host);
        assertEquals(before + 2, interstitialRequests(host));
        // After "NoThankYou", the extra "npa" = "1" marks the request as non-personalised.
        assertEquals("1", InterstitialAd.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        backToMenu(host);

        assertTrue(host.tap("Shop"));
        assertTrue(host.waitFor(StoreScreen2.class, 300));
        assertTrue(host.tap("RemoveAds"));
        assertTrue(host.describe(), host.texts().contains("YouHaveBoughtAdsRemover"));
        assertFalse(host.game.getPayments().isAdsEnabled());
        backToMenu(host);

        openChallengeRace(host);
        // Still baseline + 2: once ads are removed, opening a race makes no request.
        assertEquals(before + 2, interstitialRequests(host));
        host.close();
    }

    @Test
    public void rewardedAdThatIsNeverFilledReportsFailureAtTheNextFrame() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        List<String> outcome = new ArrayList<>();
        host.game.getAds().showRewardedAd(new Callback() {
            @Override
            public void execute() {
                outcome.add("watched");
            }

            @Override
            public void onFailure() {
                outcome.add("not filled");
            }
        });
        // Nothing is reported during the call itself; the failure only arrives while frames run.
        assertTrue(outcome.isEmpty());
        host.frames(3);
        assertEquals(List.of("not filled"), outcome);
        host.close();
    }

    @Test
    public void firstStartInTheEeaAsksForAdConsentOnce() throws IOException {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 on the loopback address lets the system choose a free port, which is read back
        // below.
        HttpServer vendors = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Counts every hit on the vendor config path and answers that the request is in the EEA or
        // unknown.
        vendors.createContext("/getconfig/pubvendors", exchange -> {
            asked.incrementAndGet();
            byte[] body = "{\"is_request_in_eea_or_unknown\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        vendors.start();
        // The chosen port is put in a system property; the finally block clears it and stops the
        // server, so later tests do not inherit either.
        System.setProperty("speedway.server.port.80", String.valueOf(vendors.getAddress().getPort()));
        try {
            GameHost host = GameHost.launchBehindLicenceCheck();
            assertTrue(host.waitFor(AdConsentDialog.class, 1500));
            assertTrue(host.tap("NoThankYou"));
            assertTrue(host.waitFor(TutorialScreen.class, 100));
            GDPRConsent consent = ((MobileGameScreen) host.game).getOptions().getConsent();
            assertEquals(AdsType.NonPersonalized, consent.getAdsType());
            host.close();

            // On the second start the stored consent applies: the tutorial shows directly and
            // stays up after 30 frames.
            host = GameHost.launchBehindLicenceCheck();
            assertTrue(host.waitFor(TutorialScreen.class, 1500));
            host.frames(30);
            assertTrue(host.screen() instanceof TutorialScreen);
            // One hit across both starts: the EEA question is asked on the first start only.
            assertEquals(1, asked.get());
            host.close();
        } finally {
            System.clearProperty("speedway.server.port.80");
            vendors.stop(0);
        }
    }
}

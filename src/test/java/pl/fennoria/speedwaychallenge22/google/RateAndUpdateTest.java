package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.language.PlayerProfile;
import java.lang.reflect.Field;
import onlineserver.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.TutorialScreen;

/**
 * The main menu's store-page prompts: an update when the server runs a newer version, and a
 * rating request once enough races are done; both open the game's page in the store.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAndUpdateTest {
    /**
     * Polls up to 300 frames for the text to become tappable.
     */
    private static void tapWhenShown(GameHost host, String text) {
        for (int frame = 0; !host.tap(text); frame++) {
            assertTrue(text + " in " + host.describe(), frame < 300);
            host.frames(1);
        }
    }

    private static void skipTutorial(GameHost host) {
        assertTrue(host.waitFor(TutorialScreen.class, 1500));
        // Four tutorial pages are tapped through in order before SkipTutorial.
        for (String text : new String[] {"TutorialInfo1", "TutorialInfo2", "TutorialInfo3", "TutorialInfo4", "SkipTutorial"}) {
            tapWhenShown(host, text);
        }
        assertTrue(host.waitFor(MainMenuScreen.class, 300));
    }

    private static void assertStorePageOpened(GameHost host) {
        // Two frames run before the next started activity is read from Robolectric's shadow.
        host.frames(2);
        Intent view = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + host.activity.getPackageName(), view.getDataString());
    }

    @Test
    public void newerServerVersionAsksForAnUpdateThatOpensTheStorePage() throws Exception {
        StandInServer server = GameHost.startStandInServer();
        // Set before launch, so the game sees this version when it connects.
        server.versionNumber = 99;
        GameHost host = GameHost.launchBehindLicenceCheck();
        try {
            skipTutorial(host);
            // Waits up to 100 frames; while the update prompt shows, the rate prompt must not.
            for (int frame = 0; frame < 100 && !host.texts().contains("NewVersionAvailable"); frame++) {
                host.frames(1);
            }
            assertTrue(host.describe(), host.texts().contains("NewVersionAvailable"));
            assertFalse(host.texts().contains("QueryForRateDialog"));
            tapWhenShown(host, "Yes");
            assertStorePageOpened(host);
        } finally {
            host.close();
            server.stop();
            GameHost.standInServer = null;
        }
    }

    @Test
    public void rateRequestAfterFortyRacesOpensTheStorePageAndIsNotAskedAgain() throws Exception {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.waitFor(TutorialScreen.class, 1500));
        PlayerProfile profile = host.game.getContext().getProfile();
        Field raceCount = PlayerProfile.class.getDeclaredField("raceCount");
        raceCount.setAccessible(true);
        // Written through reflection because the field is private; 41 races exceeds the forty the
        // test's name speaks of.
        raceCount.setInt(profile, 41);
        host.game.getContext().endPractice();
        skipTutorial(host);
        host.frames(5);
        assertTrue(host.describe(), host.texts().contains("QueryForRateDialog"));
        tapWhenShown(host, "Yes");
        assertStorePageOpened(host);
        // Answering Yes turns isBonusAllowed false on the profile.
        assertFalse(profile.isBonusAllowed());
        host.close();

        // The second launch goes straight to the main menu, where the prompt must not come back.
        host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.waitFor(MainMenuScreen.class, 1500));
        host.frames(5);
        assertFalse(host.describe(), host.texts().contains("QueryForRateDialog"));
        host.close();
    }
}

package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.game.screens.account.EditOnlineProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ChallengeDetailScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.CreditsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.SelectTrackScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TrackSelectScreen;

/** The coin wallet spent on a track, the profile screen and the credits after a restart. */
@RunWith(RobolectricTestRunner.class)
public class WalletAndProfileTest {
    @Test
    public void aTrackIsBoughtWithCoinsOnlyWhenTheyCoverItAndTheProfileShowsItAfterARestart() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        openBritishTracks(host);
        assertTrue(host.describe(), host.texts().contains("Manchester"));
        assertTrue(host.tap("Unlock"));
        assertTrue(host.describe(), host.describe().contains("YouNeed 300 SCP!"));
        assertTrue(host.tap("OK"));
        host.frames(30);
        assertFalse(host.describe(), host.describe().contains("YouNeed"));

        host.game.getContext().addCredit(1000);
        assertTrue(host.tap("Unlock"));
        assertTrue(host.describe(), host.texts().contains("AreYouSureYouWantToBuyTrackFor 300 SCP?"));
        assertTrue(host.tap("Yes"));
        assertEquals(700, host.game.getContext().getProfile().getWalletBalance());
        host.frames(200);
        assertTrue(host.describe(), host.texts().contains("700"));
        assertTrue(host.describe(), host.texts().contains("Play"));
        host.close();

        host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.waitFor(MainMenuScreen.class, 1000));
        assertTrue(host.describe(), host.texts().contains("700"));
        host.tapAt(956, 1033);
        assertTrue(host.waitFor(CreditsScreen.class, 100));
        assertTrue(host.describe(), host.texts().containsAll(Arrays.asList("Credits", "SpecialThanks", "GameDesign", "Coding")));
        host.back();
        assertTrue(host.waitFor(MainMenuScreen.class, 100));
        assertTrue(host.tap("Challenge"));
        assertTrue(host.waitFor(ChallengeDetailScreen.class, 100));
        host.tapAt(1795, 1035);
        assertTrue(host.waitFor(EditOnlineProfileScreen.class, 100));
        assertTrue(host.tap("Profile"));
        assertTrue(host.waitFor(ProfileScreen.class, 100));
        String profile = String.join(" | ", host.texts());
        assertTrue(profile, profile.contains("SCPPointsTotal | 0 SCP | SCPPoints | 700 SCP | UnlockedTracks | 1/10"));
        host.close();
    }

    private static void openBritishTracks(GameHost host) {
        assertTrue(host.tap("QuickGame"));
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(SelectTrackScreen.class, 300));
        host.frames(10);
        host.tapAt(1342, 666);
        assertTrue(host.waitFor(TrackSelectScreen.class, 100));
        host.frames(10);
    }
}

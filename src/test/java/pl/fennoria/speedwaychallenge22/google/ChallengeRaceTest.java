/*
 * Starts challenge 15 from the main menu and races it to the result screen. The first heat is
 * ridden, every later heat is left with Back, and Play or Accept are tapped in between. It checks
 * the profile's completion, wallet and race count. It then unlocks challenge 11 with those coins
 * and counts the cup images on the challenge list. Finally it reads the profile and statistics
 * screens as their joined texts.
 */
package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.*;

import app.language.PlayerProfile;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.screens.account.EditOnlineProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ChallengeDetailScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ChallengeListScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.results2.MatchResultScreen;

/**
 * A challenge raced from the menu to its end, then its completion in the list and the profile, and a locked
 * challenge bought with the coins it earned.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeRaceTest {
    @Test
    public void aRacedChallengeIsRewardedAndShownInTheListAndTheProfileAndItsCoinsUnlockAnother() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        assertTrue(host.tap("Challenge"));
        assertTrue(host.waitFor(ChallengeDetailScreen.class, 100));
        // 14 taps at the same point, from challenge 1 on, leave the detail screen on
        // ChallengeName_15.
        for (int i = 1; i < 15; i++) {
            host.tapAt(1753, 860);
        }
        assertTrue(host.describe(), host.texts().containsAll(Arrays.asList("ChallengeName_15", "Gniezno", "1 500 SCP")));
        assertTrue(host.tap("Play"));
        boolean ridden = false;
        // The loop is bounded by 3000 passes, and the assertion after it fails if the result
        // screen never came.
        for (int frame = 0; frame < 3000 && !(host.screen() instanceof MatchResultScreen); frame++) {
            if (host.screen() instanceof RaceScreen2 && !ridden) {
                // The first heat is ridden to its end; the others are left by Back.
                assertTrue(host.rideHeat(4000));
                ridden = true;
            } else if (host.screen() instanceof RaceScreen2) {
                host.back();
            } else if (!host.tap("Play") && !host.tap("Accept")) {
                host.frames(5);
            }
        }
        assertTrue(host.describe(), host.screen() instanceof MatchResultScreen);
        PlayerProfile profile = host.game.getContext().getProfile();
        assertTrue(profile.containsId(15, Difficulty.Easy));
        // Completion is stored per difficulty: the race counts for Easy only.
        assertFalse(profile.containsId(15, Difficulty.Normal));
        // The challenge's 1 500 SCP and, for the ridden heat, its winner's 4 laps of Gniezno's 390 m.
        assertEquals(1500 + 4 * 390, profile.getWalletBalance());
        assertEquals(15, profile.getRaceCount());

        host.frames(100);
        // Back from the result screen leads to the challenge detail screen.
        host.back();
        assertTrue(host.describe(), host.waitFor(ChallengeDetailScreen.class, 100));
        // Four taps, as the counter runs 15, 14, 13, 12, leave ChallengeName_11 showing.
        for (int i = 15; i > 11; i--) {
            host.tapAt(947, 860);
        }
        assertTrue(host.describe(), host.texts().containsAll(Arrays.asList("ChallengeName_11", "Unlock")));
        assertTrue(host.tap("Unlock"));
        assertTrue(host.describe(), host.describe().contains("Landshut - 200 SCP"));
        assertTrue(host.tap("Yes"));
        host.frames(30);
        // 3060 - 200 = 2860, written as 1300 + 4 * 390.
        assertEquals(1300 + 4 * 390, profile.getWalletBalance());
        assertTrue(host.describe(), host.texts().contains("Play"));

        host.tapAt(169, 121);
        assertTrue(host.waitFor(ChallengeListScreen.class, 100));
        assertEquals(1, count(host.stage().getRoot(), "bronzeCup"));
        assertEquals(0, count(host.stage().getRoot(), "silverCup"));
        // 23 * 3 - 1 = 68 empty cup places, one fewer than 69 since the bronze cup takes one.
        assertEquals(23 * 3 - 1, count(host.stage().getRoot(), "cupPlace"));

        host.tapAt(1795, 1035);
        assertTrue(host.waitFor(EditOnlineProfileScreen.class, 100));
        assertTrue(host.tap("Profile"));
        assertTrue(host.waitFor(ProfileScreen.class, 100));
        String shown = String.join(" | ", host.texts());
        // The texts joined with " | " give total and current SCP as 3 060 and 2 860, matching the
        // wallet above.
        assertTrue(shown, shown.contains("SCPPointsTotal | 3 060 SCP | SCPPoints | 2 860 SCP | UnlockedTracks | 0/10 | UnlockedTeams | 1/12"));
        host.back();
        assertTrue(host.tap("Statistics"));
        host.frames(5);
        shown = String.join(" | ", host.texts());
        assertTrue(shown, shown.contains("RacesCount | 15 | Places1Count | 0"));
        host.close();
    }

    /** The images on the screen that show the atlas region of that name. */
    private static int count(Actor actor, String region) {
        // Counts this actor if it matches, then adds the counts of a Group's children, depth first
        // over the whole tree.
        int count = 0;
        // Each cast is guarded by the instanceof check before it, so an actor of any other kind
        // simply does not match.
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() instanceof TextureAtlas.AtlasRegion
                && region.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name)) {
            count++;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                count += count(child, region);
            }
        }
        return count;
    }
}

/*
 * Drives a new team career to its first match and starts the ride offered before the heats. It
 * then checks the ride's race session on the ChallengeGameScreen: one rider, who is the race
 * manager's AI rider's own rider, over 100 laps. After the ride, the meeting's race has still not
 * started and a DragSlotScreen follows.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import static org.junit.Assert.*;

import app.ads.consent.DragSlotScreen;
import app.ads.consent.SelectionScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.game.screens.career.TeamCareerTest;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.RiderSelectScreen;
import pl.fennoria.speedwaychallenge22.google.GameHost;

@RunWith(RobolectricTestRunner.class)
public class TestRideTest {
    /**
     * A team career's first match: before its heats the test ride is offered; the player's rider
     * rides alone on the track until the ride's clock runs out, then the meeting's first heat
     * follows.
     */
    @Test
    public void theTestRideBeforeACareerMatchIsRiddenUntilItsClockRunsOut() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        TeamCareerTest.createCareer(host, true);
        TeamCareerTest.playToNextMatch(host);
        // describe() as the message names the screen and its texts when the check fails.
        assertTrue(host.describe(), host.screen() instanceof RiderSelectScreen);
        host.frames(30);
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(SelectionScreen.class, 300));
        host.frames(30);

        // This point has no text or atlas name for tap() to find, so it is hit by stage
        // coordinates.
        host.tapAt(1636, 164);
        assertTrue(host.waitFor(ChallengeGameScreen.class, 100));
        ChallengeGameScreen ride = (ChallengeGameScreen) host.screen();
        RaceSession session = ride.raceData;
        assertEquals(1, session.getRiders().size());
        // assertSame checks identity: the session's only rider is the very object the race manager
        // rides, not an equal copy.
        assertSame(session.getRiders().get(0), ride.raceManager.getAiRider().getRider());
        assertEquals(100, ride.raceManager.getLapCount());
        // False if no race screen shows or the 6000 frames run out before the game leaves the race
        // screens.
        assertTrue(host.rideHeat(6000));
        // The ride does not start the setup's race, so the meeting's first heat is still to come.
        assertFalse(session.getSetup().getRace().hasStarted());
        assertTrue(host.waitFor(DragSlotScreen.class, 300));
        host.close();
    }
}

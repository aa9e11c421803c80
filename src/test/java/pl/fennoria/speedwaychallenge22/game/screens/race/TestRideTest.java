package pl.fennoria.speedwaychallenge22.game.screens.race;

import static org.junit.Assert.*;

import app.ads.consent.DragSlotScreen;
import app.ads.consent.SelectionScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.game.screens.career.CareerSetupScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.LeagueScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MessagesScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.StoreScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.RiderSelectScreen;
import pl.fennoria.speedwaychallenge22.google.GameHost;
import pl.fennoria.speedwaychallenge22.google.PaidBilling;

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
        PaidBilling.pay(host.game);
        assertTrue(host.tap("TeamCareer"));
        host.frames(10);
        assertTrue(host.tap("Store"));
        assertTrue(host.waitFor(StoreScreen2.class, 100));
        assertTrue(host.tap("EnableLeague"));
        assertTrue(host.tap("OK"));
        host.back();
        assertTrue(host.waitFor(MainMenuScreen.class, 100));
        host.frames(30);
        assertTrue(host.tap("TeamCareer"));
        assertTrue(host.waitFor(CareerSetupScreen.class, 100));
        host.frames(10);
        assertTrue(host.tap("Create"));
        assertTrue(host.waitFor(LeagueScreen.class, 2000));
        for (int step = 1; step < 14; step++) {
            for (int frame = 0; step != 7 && !host.tap("TutorialMainMenuTeam" + step); frame++) {
                assertTrue("tutorial step " + step, frame < 200);
                host.frames(1);
            }
        }
        host.frames(40);
        for (int i = 0; i < 20 && host.screen() instanceof LeagueScreen; i++) {
            if (host.tap("Show")) {
                assertTrue(host.waitFor(MessagesScreen.class, 100));
                host.back();
                assertTrue(host.waitFor(LeagueScreen.class, 100));
                host.frames(70);
            } else {
                assertTrue(host.tap("Play"));
                host.frames(150);
            }
        }
        assertTrue(host.describe(), host.screen() instanceof RiderSelectScreen);
        host.frames(30);
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(SelectionScreen.class, 300));
        host.frames(30);

        host.tapAt(1636, 164);
        assertTrue(host.waitFor(ChallengeGameScreen.class, 100));
        ChallengeGameScreen ride = (ChallengeGameScreen) host.screen();
        RaceSession session = ride.raceData;
        assertEquals(1, session.getRiders().size());
        assertSame(session.getRiders().get(0), ride.raceManager.getAiRider().getRider());
        assertEquals(100, ride.raceManager.getLapCount());
        assertTrue(host.rideHeat(6000));
        assertFalse(session.getSetup().getRace().hasStarted());
        assertTrue(host.waitFor(DragSlotScreen.class, 300));
        host.close();
    }
}

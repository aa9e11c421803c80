/*
 * Takes the first start's tutorial screen into the tutorial race and records each step number that
 * the race's RaceSequenceController reports, until the end screen shows. It checks the last step
 * and the whole sequence in order. It then repeats the race from the end screen, which builds a
 * new TutorialGameScreen, rides it again and leaves to the main menu.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import static org.junit.Assert.*;

import app.race.rider.RaceSequenceController;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.TutorialScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.TutorialEndScreen;
import pl.fennoria.speedwaychallenge22.google.GameHost;

@RunWith(RobolectricTestRunner.class)
public class TutorialRaceTest {
    /**
     * First start: the tutorial race shows its steps (positioning, the start, steering, a lap, the
     * brake) one after another and ends on the tutorial end screen; repeating it rides it again,
     * and finishing it opens the menu.
     */
    @Test
    public void theTutorialRaceRunsThroughItsStepsToTheEndScreen() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.waitFor(TutorialScreen.class, 1500));
        // Each text gets 100 frames to appear first, and the text is the assertion message, so a
        // failure names the step that did not show.
        for (String text : new String[] {"TutorialInfo1", "TutorialInfo2", "TutorialInfo3", "TutorialInfo4", "PlayTutorial"}) {
            host.frames(100);
            assertTrue(text, host.tap(text));
        }
        assertTrue(host.waitFor(TutorialGameScreen.class, 300));
        TutorialGameScreen race = (TutorialGameScreen) host.screen();
        RaceSequenceController steps = (RaceSequenceController) race.raceController;
        List<Integer> shown = new ArrayList<>();
        // The listener is added only once the race screen exists, so it records the steps reported
        // from then on, in the order they come.
        steps.addListener(shown::add);

        assertTrue(host.rideHeat(6000));
        assertTrue(host.waitFor(TutorialEndScreen.class, 100));
        assertEquals(28, steps.getStep());
        // The list is compared as a whole, so a missing, extra or reordered step fails the test.
        assertEquals(List.of(16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 28), shown);

        for (String text : new String[] {"TutorialFinish1", "TutorialFinish2"}) {
            host.frames(100);
            assertTrue(text + " " + host.describe(), host.tap(text));
        }
        host.frames(100);
        // Picture with no text, hit by stage coordinates.
        host.tapAt(1370, 108);
        assertTrue(host.waitFor(TutorialGameScreen.class, 100));
        // The repeat must build a fresh screen; assertNotSame fails if the finished race object
        // were shown again.
        assertNotSame(race, host.screen());
        assertTrue(host.rideHeat(6000));
        assertTrue(host.waitFor(TutorialEndScreen.class, 100));
        host.frames(100);
        assertTrue(host.tap("TutorialFinish1"));
        host.frames(100);
        // Hit by stage coordinates, like the earlier point with no text.
        host.tapAt(1636, 108);
        assertTrue(host.describe(), host.waitFor(MainMenuScreen.class, 300));
        host.close();
    }
}

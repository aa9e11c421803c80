/*
 * Runs the quick game through its real screens under Robolectric. One test rides a heat with
 * RaceDriver's touch input and checks the places and points. The other checks that a team not yet
 * available gets a disabled Play button on its side. Both start from the licence-gated main menu
 * and close the host at the end.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import static org.junit.Assert.*;

import app.ads.consent.DragSlotScreen;
import app.language.GameOptions;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;
import pl.fennoria.speedwaychallenge22.game.screens.career.MatchSelectionScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TrackSelectScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.RiderSelectScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.overlay.RiderTimesScreen;
import pl.fennoria.speedwaychallenge22.google.GameHost;

@RunWith(RobolectricTestRunner.class)
public class QuickRaceTest {
    /**
     * Quick game: a Polish track, the two teams' match, the camera changed from the pause overlay,
     * the first heat ridden on touch controls to its results.
     */
    @Test
    public void aHeatOfTheQuickGameIsRiddenToItsResultsWithPointsForThePlaces() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        // Taps QuickGame and then Play, each after 100 frames so the menu can take the tap.
        for (String text : new String[] {"QuickGame", "Play"}) {
            host.frames(100);
            assertTrue(text, host.tap(text));
        }
        host.frames(50);
        host.tapAt(575, 666);
        assertTrue(host.waitFor(TrackSelectScreen.class, 300));
        host.frames(50);
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(RiderSelectScreen.class, 300));
        host.frames(100);
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(DragSlotScreen.class, 300));
        host.frames(50);
        assertTrue(host.tap("Play"));
        assertTrue(host.waitFor(RaceScreen2.class, 300));
        RaceScreen2 race = (RaceScreen2) host.screen();
        // The session is kept from the race screen, so its state and heat can still be read after
        // the screen moves on to the rider times.
        RaceSession session = race.raceData;

        // The pause button, then the camera button of the pause overlay, then resume.
        Camera3DType camera = GameOptions.getInstance().getCameraType();
        touch(524, 193);
        assertTrue(race.raceController.isPaused());
        touch(400, 193);
        touch(492, 304);
        assertFalse(race.raceController.isPaused());
        // The camera option must differ from its starting value, and the race camera rig's current
        // camera must show that new view type.
        assertNotEquals(camera, GameOptions.getInstance().getCameraType());
        assertEquals(GameOptions.getInstance().getCameraType(), race.raceStage.getCameraRig().getCurrentCamera().getViewType());

        // RaceDriver rides for up to 6000 frames until no race screen shows. The rider times
        // screen follows, with the session Over and the results ready.
        assertTrue(host.rideHeat(6000));
        assertTrue(host.waitFor(RiderTimesScreen.class, 100));
        assertEquals(RaceState.Over, session.getState());
        Heat2 heat = session.getHeat();
        assertTrue(heat.isResultsReady());
        List<RiderState> places = Arrays.asList(RiderState.Finish1, RiderState.Finish2, RiderState.Finish3, RiderState.Finish4);
        // Only riders with a finishing state are counted, and their points are summed.
        int finishers = 0, points = 0;
        for (RaceStanding standing : heat.getRiderEntries()) {
            if (places.contains(standing.getState())) {
                finishers++;
                points += heat.getPoints(standing.getRider());
            }
        }
        // At least two riders must finish. The table gives the total for the first n places: the
        // differences 3, 2, 1, 0 are the points for places 1 to 4, so three finishers give 3 + 2 +
        // 1 = 6, and a fourth adds 0.
        assertTrue(finishers >= 2);
        assertEquals(new int[] {0, 3, 5, 6, 6}[finishers], points);
        host.close();
    }

    /** Each side's Play button follows that side's team: a team still to be bought can't be ridden for. */
    @Test
    @SuppressWarnings("unchecked")
    public void aTeamStillToBeBoughtGetsNoPlayButtonOnItsSide() throws Exception {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        host.frames(100);
        assertTrue(host.tap("QuickGame"));
        host.frames(100);
        // The left team box is a private field of MatchSelectionScreen, so it is read by
        // reflection. The last team whose isAvailable is false is then selected.
        java.lang.reflect.Field field = MatchSelectionScreen.class.getDeclaredField("leftSelect");
        field.setAccessible(true);
        SelectBox<Team> left = (SelectBox<Team>) field.get(host.screen());
        Team locked = null;
        for (Team team : left.getItems()) {
            if (!team.isAvailable()) {
                locked = team;
            }
        }
        left.setSelected(locked);
        host.frames(2);
        TextButton leftPlay = null, rightPlay = null;
        // The Play buttons among the stage's top-level actors are told apart by x, with anything
        // below 800 on the left side. After 2 frames, the left button must be disabled while the
        // right one stays enabled.
        for (Actor actor : host.stage().getActors()) {
            if (actor instanceof TextButton && "Play".contentEquals(((TextButton) actor).getText())) {
                if (actor.getX() < 800) {
                    leftPlay = (TextButton) actor;
                } else {
                    rightPlay = (TextButton) actor;
                }
            }
        }
        assertTrue(leftPlay.isDisabled());
        assertFalse(rightPlay.isDisabled());
        host.close();
    }

    private static void touch(int x, int y) {
        // Sends down and then up at the same screen point, with pointer 0 and button 0, straight
        // to the input processor the game has set.
        Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
        Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
    }
}

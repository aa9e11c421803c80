package pl.fennoria.speedwaychallenge22.game.screens.race;

import app.race.rider.RaceSequenceController;
import app.rider.AiRider2;
import app.rider.ControlsSource;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector2;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.google.GameHost;

/**
 * The player's thumbs on the race screen: holds a finger down until the tapes go up, lets go to
 * start, then holds the left half of the screen to slide into the racing line ahead and the right
 * half to straighten out; taps OK on each message (the tutorial's steps). Rides each race screen
 * shown (a stopped heat is ridden again) until the game leaves them.
 */
public final class RaceDriver {
    private static final int LEFT_X = 40, RIGHT_X = 760, Y = 440;

    private final GameHost host;
    private RaceScreen2 screen;
    private LinePath<Vector2> line;
    private LinePath.LinePathParam param;
    private final boolean[] pressed = new boolean[2];

    private RaceDriver(GameHost host) {
        this.host = host;
    }

    /**
     * Rides until the shown screen is no race screen; false when no race screen shows or maxFrames
     * run out first.
     */
    public static boolean rideHeat(GameHost host, int maxFrames) {
        return new RaceDriver(host).ride(maxFrames);
    }

    private boolean ride(int maxFrames) {
        for (int frame = 0; frame < maxFrames; frame++) {
            if (!(host.screen() instanceof RaceScreen2)) {
                return screen != null;
            }
            if (host.screen() != screen) {
                screen = (RaceScreen2) host.screen();
                line = null;
                pressed[0] = pressed[1] = false;
            }
            // Steering goes on while a message is tapped away: the race does not wait for it.
            press(wantsPress());
            if (!host.tap("OK")) {
                if (screen.raceData.getState().isFinished()) {
                    // The screen moves on by a timer that waits in real time.
                    host.frames(1);
                } else {
                    // About one fixed race step (1/45 s) a frame, so the thumbs react each step.
                    host.frame(22);
                }
            }
        }
        return !(host.screen() instanceof RaceScreen2);
    }

    /** Which halves of the screen the player holds now: {left, right}. */
    private boolean[] wantsPress() {
        boolean[] none = {false, false};
        if (screen.raceManager == null || screen.raceManager.getAiRider() == null) {
            return none;
        }
        if (screen instanceof TutorialGameScreen && ((RaceSequenceController) screen.raceController).getStep() == 25) {
            // The tutorial's brake: both halves held, then one finger lifted.
            return new boolean[] {!pressed[0] || !pressed[1], true};
        }
        RaceState state = screen.raceData.getState();
        if (state == RaceState.WaitingForRiders || state == RaceState.Countdown) {
            return new boolean[] {true, false};
        }
        AiRider2 player = screen.raceManager.getAiRider();
        SteeredRider rider = player.getRider();
        if (state != RaceState.Race || rider.isFinished() || rider.getLinearVelocity().len() < 1f) {
            return none;
        }
        if (line == null) {
            line = screen.raceData.getConfig().getTrack().getLayout()
                    .getGroup(0, rider.getRiderData().getIndex()).selectSection(Difficulty.Hard, null, false).getPath();
            param = line.createParam();
        }
        // The line's point 16 m ahead, seen from where the rider will be in 0.3 s, against the
        // way the slide is turning the bike.
        Vector2 target = new Vector2();
        line.calculateTargetPosition(target, param, line.calculateDistance(rider.getPosition(), param) + 16f);
        target.sub(rider.getPosition()).mulAdd(rider.getLinearVelocity(), -0.3f);
        float side = rider.getLinearVelocity().cpy().rotateDeg(rider.getDriftAngle() * 0.3f).crs(target);
        return new boolean[] {side > 0 && rider.getDriftAngle() < 85f, side < 0};
    }

    private void press(boolean[] down) {
        InputProcessor input = Gdx.input.getInputProcessor();
        if (input == null) {
            return;
        }
        if (screen.raceManager != null && screen.raceManager.getAiRider() != null) {
            // The game lets go of the controls between the tutorial's steps: lift and press anew.
            ControlsSource controls = screen.raceManager.getAiRider().getControls2();
            boolean dropped = pressed[0] && !controls.isLeftPressed() || pressed[1] && !controls.isRightPressed();
            if (dropped) {
                down = new boolean[] {false, false};
            }
        }
        for (int finger = 0; finger < 2; finger++) {
            if (down[finger] != pressed[finger]) {
                int x = finger == 0 ? LEFT_X : RIGHT_X;
                if (down[finger]) {
                    input.touchDown(x, Y, finger, 0);
                } else {
                    input.touchUp(x, Y, finger, 0);
                }
                pressed[finger] = down[finger];
            }
        }
    }
}

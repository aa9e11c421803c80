/*
 * Lifts a model node after the race starts. Entering the race state loads a bounce of 3.3, and
 * each animate call raises the node by ten times the frame time of what remains.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.g3d.model.Node;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import app.rider.RaceStateListener;

public class SuspensionView implements RaceStateListener {
    private final Node node;
    private float remainingBounce;

    public SuspensionView(Node node) {
        this.node = node;
    }

    public void animate(float delta) {
        if (remainingBounce <= 0 || node == null) {
            return;
        }

        // Lift the node by a share of the remaining distance each frame
        float diff = (remainingBounce * 10f) * delta;
        // At 1/60 s the first step is 0.55, leaving 2.75, so each later step is smaller.
        remainingBounce -= diff;

        node.translation.add(0, diff, 0);
        node.calculateTransforms(true);
    }

    @Override
    public void onRaceStateChanged(RaceState state) {
        if (state == RaceState.Race) {
            remainingBounce = 3.3f;
        }
    }
}

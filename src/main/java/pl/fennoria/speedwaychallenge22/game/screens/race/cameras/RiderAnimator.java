/*
 * Drives the animation controller of one rider model. The prepare and start clips are set or
 * queued as race events arrive, while updateTurn poses the model inside the turning clip from a
 * position value. update must run every frame for any of these to advance.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

public class RiderAnimator {
    private final AnimationController animController;
    private final Animation turningAnim;
    private final Animation prepareStartAnim, prepareLeftAnim, prepareRightAnim;
    private final Animation startAnim;
    private final int lane;

    private float lastPosition;

    public RiderAnimator(ModelInstance riderModel, int lane) {
        this.lane = lane;
        prepareStartAnim = riderModel.getAnimation("ActionPrepareToStartAnim");
        prepareLeftAnim = riderModel.getAnimation("ActionPrepareToStartAnimLeft");
        prepareRightAnim = riderModel.getAnimation("ActionPrepareToStartAnimRight");

        startAnim = riderModel.getAnimation("ActionStartAnim");

        turningAnim = riderModel.getAnimation("ActionTurningAnim");

        animController = new AnimationController(riderModel);
        // Lets updateTurn set the turning clip again while it is already the current one.
        animController.allowSameAnimation = true;
    }

    public void playPrepare() {
        animController.setAnimation(prepareStartAnim.id);
    }

    public void playStart() {
        animController.queue(startAnim.id, 1, 1f, null, 0);
    }

    public void playStartFromLane() {
        Animation anim = prepareRightAnim;

        // The two inner lanes lean to the left
        if (lane == 0 || lane == 1) {
            anim = prepareLeftAnim;
        }

        animController.queue(anim.id, 1, 1f, null, 0);
    }

    public void updateTurn(float position, boolean turning) {
        float speed = turning ? 0.1f : 5f;
        float diff = position - lastPosition;

        // Changes within the threshold (0.1 while turning, 5 otherwise) are ignored and
        // lastPosition stays unchanged, so small moves add up until they pass it.
        if (Math.abs(diff) <= speed) {
            return;
        }

        float animSpeed = diff > 0 ? 0.001f : -0.001f;
        // Map the position onto the turning animation's timeline
        float normalizedPos = (position + (speed * 0.5f)) / 24f;
        // The position is offset by half the threshold, divided by 24, then clamped to [0,
        // duration - 0.01]: position 48 while not turning gives 50.5 / 24 ≈ 2.1.
        normalizedPos = Math.max(0, normalizedPos);

        float turningAnimDur = this.turningAnim.duration - 0.01f;

        if (normalizedPos >= turningAnimDur) {
            normalizedPos = turningAnimDur;
        }

        animController.animate(turningAnim.id, normalizedPos, 0.01f, 1, animSpeed, null, 0.1f);
        lastPosition = position;
    }

    public void update(float delta) {
        animController.update(delta);
    }

}

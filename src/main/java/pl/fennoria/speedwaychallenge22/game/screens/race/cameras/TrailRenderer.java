/*
 * Paints wheel marks into the shared trail buffer. Each render reads every rider's anchor and tail
 * points, keeps the previous ones, and for moving riders draws the texture stretched between the
 * old and new point. The buffer is not cleared here, so marks accumulate until
 * TrailBuffer.clearBuffer runs. The per-rider maps are filled only in the constructor, so the
 * riders list must not gain entries afterwards.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Hitbox;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

public class TrailRenderer implements Disposable {
    private final SpriteBatch batch = new SpriteBatch();
    private final HashMap<RiderView, Vector2> headPositions = new HashMap<>();
    private final HashMap<RiderView, Vector2> prevHeadPositions = new HashMap<>();

    private final HashMap<RiderView, Vector2> tailPositions = new HashMap<>();
    private final HashMap<RiderView, Vector2> prevTailPositions = new HashMap<>();
    private final Vector2 scratchA = new Vector2();
    private final Vector2 scratchB = new Vector2();
    private final FrameBuffer buffer;
    private final Texture texture;
    private final ArrayList<RiderView> riders;

    public TrailRenderer(FrameBuffer buffer, float width, float height, Texture texture, ArrayList<RiderView> riders) {
        this.buffer = buffer;

        this.texture = texture;
        this.riders = riders;

        for (RiderView ride : this.riders) {
            prevHeadPositions.put(ride, new Vector2());
            headPositions.put(ride, new Vector2());

            prevTailPositions.put(ride, new Vector2());
            tailPositions.put(ride, new Vector2());
        }

        // An orthographic camera of the trail node's size, centred on the origin, maps track units
        // straight onto the buffer.
        OrthographicCamera camera = new OrthographicCamera(width, height);
        batch.setProjectionMatrix(camera.combined);
    }

    public void render() {
        buffer.begin();

        batch.begin();
        for (RiderView ride : riders) {
            SteeredRider rider = ride.getRider();
            Hitbox helper = rider.getSteerHelper();

            Vector2 headPos = headPositions.get(ride);
            Vector2 prevHeadPos = prevHeadPositions.get(ride);
            prevHeadPos.set(headPos);
            headPos.set(helper.getAnchorPoint());

            Vector2 tailPos = tailPositions.get(ride);
            Vector2 prevTailPos = prevTailPositions.get(ride);
            prevTailPos.set(tailPos);
            tailPos.set(helper.getTailPoint());

            float speed = rider.getSpeed();

            // Stopped riders still update their points but draw nothing.
            if (speed > 0) {
                // Segment from the current to the previous point, y flipped into buffer space
                scratchA.set(prevHeadPos).sub(headPos).scl(1, -1);
                // The segment length becomes the sprite width, with the origin at the current
                // point so the rotation swings the strip back toward the previous one.
                float trailHeadScale = scratchA.len();
                float driftFactor = Math.max(ride.getRider().getDriftAngle() / 90f, 0);
                // Head width grows with drift, from 0.15 with none to 0.4 at 90 degrees; negative
                // drift counts as none.
                float trailWidth = 0.15f + (driftFactor * 0.25f);
                float halfWidth = trailWidth / 2;

                // Shifting down by half the width centres the strip on the path.
                batch.draw(texture, headPos.x, -headPos.y - halfWidth, 0, halfWidth, trailHeadScale, trailWidth, 1,
                        1, scratchA.angleDeg(), 0, 0, texture.getWidth(), texture.getHeight(), false, false);

                scratchB.set(prevTailPos).sub(tailPos).scl(1, -1);
                float trailTailScale = scratchB.len();

                // Tail marks keep a fixed width of 0.1.
                trailWidth = 0.1f;
                halfWidth = trailWidth / 2;

                batch.draw(texture, tailPos.x, -tailPos.y - halfWidth, 0, halfWidth, trailTailScale, trailWidth, 1,
                        1, scratchB.angleDeg(), 0, 0, texture.getWidth(), texture.getHeight(), false, false);
            }
        }
        batch.end();

        buffer.end();
    }

    @Override
    public void dispose() {
        // Only the batch is freed; the frame buffer stays owned by TrailBuffer.
        batch.dispose();
    }
}

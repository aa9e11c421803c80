/*
 * Separates overlapping riders each frame. resolveAll takes every rider as the source and tests it
 * against all the others, so each overlapping pair is handled twice, once in each order. A bounds
 * overlap marks both riders as each other's slipstream target; if their combined shapes also
 * intersect and the source moves into the other, both are pushed apart along the minimum
 * translation vector. The minimumTranslation and correctedVelocity objects are reused on every
 * call.
 */
package app.rider;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Intersector.MinimumTranslationVector;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

public class CollisionResolver {

    private ArrayList<RiderBase>            riders;
    private final Intersector.MinimumTranslationVector  minimumTranslation = new Intersector.MinimumTranslationVector();
    private final Vector2                   correctedVelocity = new Vector2();

    public CollisionResolver(ArrayList<RiderBase> riders) {
        this.riders = riders;
    }

    private void resolveRider(RiderBase source, float delta) {
        SteeredRider sourceRider = source.getRider();

        for (RiderBase target: riders) {
            if (target == source) {
                continue;
            }
            SteeredRider targetRider = target.getRider();
            // A cheap bounding-box test gates the polygon test in applyImpulse.
            if (sourceRider.getSteerHelper().getBounds().overlaps(targetRider.getSteerHelper().getBounds())) {
                sourceRider.setSlipstreamTarget(targetRider);
                targetRider.setSlipstreamTarget(sourceRider);
                applyImpulse(sourceRider, targetRider, delta);
            }
        }
    }

    private void applyImpulse(SteeredRider bodyA, SteeredRider bodyB, float delta) {
        final float impulseStrength = 22f;

        MinimumTranslationVector mtv = overlapOf(bodyA, bodyB);
        if (mtv == null) {
            return;
        }

        Vector2 velocityA = bodyA.getLinearVelocity();
        // Pushes only when the source's velocity has a component opposite the normal; this also
        // means the source speed is non-zero, so totalMass below is never zero.
        if (!isApproaching(velocityA, mtv)) {
            return;
        }

        Vector2 velocityB = bodyB.getLinearVelocity();

        // Speeds stand in for masses: the source moves by its own share of the push and the target
        // by the other share in the opposite direction; e.g. speeds 10 and 30 give 10/40 = 0.25 of
        // the push to the source and -0.75 to the target.
        float massA = velocityA.len();
        float massB = velocityB.len();
        float totalMass = massA + massB;

        // The push is split between both riders in proportion to their speeds.
        Vector2 impulseA = mtv.normal.scl(mtv.depth * delta * impulseStrength);
        // The full push is copied before impulseA is scaled down; impulseA is the shared
        // mtv.normal vector, scaled in place.
        Vector2 impulseB = correctedVelocity.set(impulseA).scl(massB * -1/totalMass);
        impulseA.scl(massA / totalMass);

        bodyA.translateByVector(impulseA);
        bodyB.translateByVector(impulseB);

        // Only the source's velocity receives its push; the target's velocity is left as it was.
        bodyA.getLinearVelocity().add(impulseA);
    }

    private boolean isApproaching(Vector2 velocityA, MinimumTranslationVector mtv) {
        float dot = velocityA.dot(mtv.normal);
        return dot < 0f;
    }

    private MinimumTranslationVector overlapOf(SteeredRider bodyA, SteeredRider bodyB) {
        if (Intersector.overlapConvexPolygons(
                bodyA.getSteerHelper().getCombinedShape(),
                bodyB.getSteerHelper().getCombinedShape(), minimumTranslation)) {
            return minimumTranslation;
        }
        return null;
    }

    public void resolveAll(float delta) {
        for (RiderBase target: riders) {
            resolveRider(target, delta);
        }
    }
}

/*
 * Applies track-edge physics to one rider each frame. update first uses the line contact sensor:
 * on contact it damps velocity along the sensor normal and, unless fakeSlip is set, marks the
 * rider slipping. It then runs both edge probes, moves the rider by the larger probe offset and
 * damps velocity by an amount chosen from the angle between that offset and the velocity. slipping
 * is only ever set to true here.
 */
package app.rider;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Hitbox;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;

public class RiderSteering {

    private SteeredRider    rider;
    private EdgeProbe       leftProbe;
    private EdgeProbe       rightProbe;
    private LineContactSensor   edgeContact;
    private final Vector2   tmpVector = new Vector2();
    private boolean         slipping;

    public RiderSteering(TrackGeometry track, SteeredRider rider) {
        this.rider = rider;
        Hitbox  box = rider.getSteerHelper();

        leftProbe = new EdgeProbe(track, box.getFrontShape());
        rightProbe = new EdgeProbe(track, box.getRearShape());
        edgeContact = new LineContactSensor(track, box);
    }

    /**
     * Splits velocity into its part along the unit normal and the rest: the rest is scaled by 1 -
     * normalFactor, and the normal part is subtracted again scaled by tangentFactor, partly
     * reversing it; e.g. normal (0, 1), velocity (4, 2) and both factors 0.2 give rest (4, 0)
     * scaled to (3.2, 0), minus (0, 0.4), which yields (3.2, -0.4).
     */
    private void applyFriction(Vector2 normal, float normalFactor, float tangentFactor) {
        Vector2 velocity = rider.getLinearVelocity();
        Vector2 impulsePerPoint = tmpVector.set(normal).scl(velocity.dot(normal));
        // Ground friction.
        velocity.sub(impulsePerPoint).scl(1f - normalFactor).sub(impulsePerPoint.scl(tangentFactor));
    }

    private boolean steerTowardsEdge(boolean fakeSlip) {
        leftProbe.update();
        rightProbe.update();
        boolean contactFound = false;

        if (leftProbe.hasContactPoint() || rightProbe.hasContactPoint()) {
            Vector2 offsetLeft = leftProbe.getOffset();
            Vector2 offsetRight = rightProbe.getOffset();

            Vector2 offset = null;

            if (offsetLeft.len() > offsetRight.len()) {
                offset = offsetLeft;
            } else {
                offset = offsetRight;
            }

            rider.translateByVector(offset);
            // The angle from the offset to the velocity, less 90, selects the friction band; its
            // sine times the speed gives a speed component, and above 9 the rider is marked
            // slipping unless fakeSlip is set.
            float angle = offset.angleDeg(rider.getLinearVelocity()) - 90;
            float velocity = MathUtils.sinDeg(angle) * rider.getLinearVelocity().len();
            if (velocity > 9) {
                if (fakeSlip == false) {
                    slipping = true;
                }
            }
            // nor normalizes the probe's own offset vector in place, after the translation has
            // used its length.
            Vector2 normal = offset.nor();

            // Below 0 degrees the normal part is fully reversed; below 10 it is 70 percent
            // reversed; below 20 it is 30 percent reversed and the rest damped by 1 percent;
            // beyond that only the 1 percent damping applies.
            if (angle < 0) {
                applyFriction(normal, 0f, 1.0f);
            } else if (angle < 10) {
                applyFriction(normal, 0f, 0.7f);
            } else if (angle < 20) {
                applyFriction(normal, 0.01f, 0.3f);
            } else {
                applyFriction(normal, 0.01f, 0f);
            }

            contactFound = true;
        }
        return contactFound;
    }

    public boolean isSlipping() {
        return slipping;
    }

    public void update(boolean fakeSlip) {
        if (edgeContact.probeNormal() == true) {
            float tangentFactor = 0;
            if (edgeContact.isRightContact() || edgeContact.isLeftContact()) {
                if (fakeSlip == false) {
                    slipping = true;
                    tangentFactor = 0.2f;
                }
            }
            applyFriction(edgeContact.getNormal(), 0.2f, tangentFactor);
        }
        steerTowardsEdge(fakeSlip);
    }
}

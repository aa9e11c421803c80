/*
 * Provides a standalone gdx-ai Location over a Vector2 position and an orientation angle.
 * SteeredRider.newLocation hands these out as free targets. Conversions between angles and vectors
 * are delegated to VectorUtils.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.geometry;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;

public class LocationAdapter implements Location {

    private Vector2 position;
    private float orientation;

    public LocationAdapter() {
        this.position = new Vector2();
        this.orientation = 0;
    }

    /**
     * Passes the given vector to VectorUtils.fromAngle and returns that same instance, so the
     * caller supplies the output object.
     */
    public Vector2 rotateVector (Vector2 vector, float angle) {
        VectorUtils.fromAngle(vector, angle);

        return vector;
    }

    /**
     * The cast means a Vector that is not a Vector2 fails with ClassCastException.
     */
    @Override
    public Vector angleToVector(Vector outVector, float angle) {
        return rotateVector((Vector2)outVector, angle);
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    public float vectorToAngle (Vector2 vector) {
        return VectorUtils.toAngle(vector);
    }

    @Override
    public float getOrientation() {
        return orientation;
    }

    @Override
    public Location<Vector2> newLocation() {
        return new LocationAdapter();
    }

    @Override
    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    @Override
    public float vectorToAngle(Vector vector) {
        return vectorToAngle((Vector2)vector);
    }
}

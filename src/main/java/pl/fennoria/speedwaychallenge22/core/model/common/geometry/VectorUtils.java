/*
 * Converts between radian angles and vectors where angle 0 points along +y and positive angles
 * turn toward -x, so π/2 gives (-1, 0).
 */
package pl.fennoria.speedwaychallenge22.core.model.common.geometry;

import com.badlogic.gdx.math.Vector2;

public class VectorUtils {

    public static Vector2 fromAngle(Vector2 vec, float angle) {
        vec.x = (float) -Math.sin(angle);
        vec.y = (float) Math.cos(angle);
        return vec;
    }

    public static float toAngle(Vector2 vec) {
        return (float) Math.atan2(-vec.x, vec.y);
    }
}

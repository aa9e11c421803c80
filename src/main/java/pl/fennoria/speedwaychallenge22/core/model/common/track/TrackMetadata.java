package pl.fennoria.speedwaychallenge22.core.model.common.track;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import app.log.Logger;

/**
 * Surface factors of a track, read from its mid map ("M.map"): an area count (int), then per area
 * a polygon in the ShapeSerializer layout followed by its speed, acceleration and handling factors
 * (floats, 0 to 1). A point takes the factors of the first area that holds it, or 0 outside all
 * areas.
 */
public class TrackMetadata extends EncodedDataReader {

    private final ArrayList<Polygon> areas = new ArrayList<>();
    private final ArrayList<float[]> factors = new ArrayList<>();

    @Override
    protected boolean parse(byte[] value) {
        areas.clear();
        factors.clear();
        try {
            int count = ShapeSerializer.readInt(value, 0);
            int offset = ShapeSerializer.sizeOfInt(count);
            for (int i = 0; i < count; i++) {
                Polygon area = ShapeSerializer.readPolygon(value, offset);
                offset += ShapeSerializer.sizeOfPolygon(area);
                float[] areaFactors = new float[3];
                for (int k = 0; k < areaFactors.length; k++) {
                    areaFactors[k] = ShapeSerializer.readFloat(value, offset);
                    offset += ShapeSerializer.sizeOfFloat(areaFactors[k]);
                }
                areas.add(area);
                factors.add(areaFactors);
            }
        } catch (RuntimeException e) {
            Logger.error("Unable to read track metadata", e);
            return false;
        }
        return true;
    }

    private float factorAt(Vector2 point, int index) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).contains(point)) {
                return factors.get(i)[index];
            }
        }
        return 0f;
    }

    public float getSpeedFactor(Vector2 point) {
        return factorAt(point, 0);
    }

    public float getAccelerationFactor(Vector2 point) {
        return factorAt(point, 1);
    }

    public float getHandlingFactor(Vector2 point) {
        return factorAt(point, 2);
    }

    public float getSpeedAt(Vector2 point) {
        return getSpeedFactor(point);
    }

    public float getAccelerationAt(Vector2 point) {
        return getAccelerationFactor(point);
    }

    public float getFrictionAt(Vector2 point) {
        return getHandlingFactor(point);
    }
}

/*
 * Measures and reads polygons, polylines and rectangles in a byte layout that starts with a 4-byte
 * data size. A polygon or polyline then has a 4-byte vertex count followed by that many 4-byte
 * floats; a rectangle has four floats: x, y, width and height. Integers are read big-endian and
 * floats little-endian. toggleBytes flips the low bit of each byte in place, and a second call
 * undoes it.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.track;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class ShapeSerializer {

    /**
     * Counts the size and count words plus 4 bytes per float, so an 8-float polygon needs 4 + 4 +
     * 32 = 40 bytes.
     */
    public static int sizeOfPolygon(Polygon polygon) {
        int _size = 0;

        _size += sizeOfInt(0);
        _size += sizeOfInt(polygon.getVertices().length);

        for (float v : polygon.getVertices()) {
            _size += sizeOfFloat(v);

        }

        return _size;
    }

    public static int sizeOfPolyline(Polyline polyline) {
        int _size = 0;

        _size += sizeOfInt(0);
        _size += sizeOfInt(polyline.getVertices().length);

        for (float v : polyline.getVertices()) {
            _size += sizeOfFloat(v);

        }

        return _size;
    }

    /**
     * A rectangle takes 4 + 4 × 4 = 20 bytes.
     */
    public static int sizeOfRectangle(Rectangle rect) {
        int _size = 0;

        _size += sizeOfInt(0);
        _size += sizeOfFloat(rect.x);
        _size += sizeOfFloat(rect.y);
        _size += sizeOfFloat(rect.width);
        _size += sizeOfFloat(rect.height);

        return _size;
    }

    /**
     * The least significant byte comes first: bytes 00 00 80 3F give bits 0x3F800000, which is
     * 1.0f.
     */
    public static float readFloat(byte[] bArray, int offset) {
        return Float.intBitsToFloat(bArray[offset + 0] & 0xFF | (bArray[offset + 1] & 0xFF) << 8 | (bArray[offset + 2] & 0xFF) << 16 | (bArray[offset + 3] & 0xFF) << 24);
    }

    /**
     * The most significant byte comes first, unlike readFloat: bytes 00 00 00 08 give 8.
     */
    public static int readInt(byte[] bArray, int offset) {
        return (bArray[offset + 3] & 0xFF | (bArray[offset + 2] & 0xFF) << 8 | (bArray[offset + 1] & 0xFF) << 16 | (bArray[offset + 0] & 0xFF) << 24);
    }

    public static Polygon readPolygon(byte[] bArray, int offset) {
        int dataSize = readInt(bArray, offset);
        int position = offset + sizeOfInt(dataSize);

        // The declared size is compared with the array length. A vertex count reaching past the
        // end surfaces as an ArrayIndexOutOfBoundsException from readFloat.
        if( dataSize > bArray.length ) {
                throw new GdxRuntimeException("Polygon from byte array - bArray to small!");
        }

        // The count is of floats, not points, so a four-point polygon stores 8.
        int vArraySize = readInt(bArray, position);
        position += sizeOfInt(vArraySize);

        float[] vArray = new float[vArraySize];

        for (int i = 0; i < vArray.length; i++) {
            vArray[i] = readFloat(bArray, position);
            position += sizeOfFloat(vArray[i]);

        }

        return new Polygon(vArray);
    }

    public static Polyline readPolyline(byte[] bArray, int offset) {
        int dataSize = readInt(bArray, offset);
        int position = offset + sizeOfInt(dataSize);

        if( dataSize > bArray.length ) {
            throw new GdxRuntimeException("Polyline from byte array - bArray to small!");
        }

        int vArraySize = readInt(bArray, position);
        position += sizeOfInt(vArraySize);

        float[] vArray = new float[vArraySize];

        for (int i = 0; i < vArray.length; i++) {
            vArray[i] = readFloat(bArray, position);
            position += sizeOfFloat(vArray[i]);

        }

        return new Polyline(vArray);
    }

    public static Rectangle readRectangle(byte[] bArray, int offset) {
        int dataSize = readInt(bArray, offset);
        int position = offset + sizeOfInt(dataSize);

        if (dataSize > bArray.length) {
            throw new GdxRuntimeException("Rectangle from byte array - bArray to small!");
        }

        float x = readFloat(bArray, position);
        position += sizeOfFloat(x);
        float y = readFloat(bArray, position);
        position += sizeOfFloat(y);
        float width = readFloat(bArray, position);
        position += sizeOfFloat(width);
        float height = readFloat(bArray, position);
        position += sizeOfFloat(height);

        return new Rectangle(x, y, width, height);
    }

    /**
     * The argument is ignored; ints and floats are both taken as 4 bytes.
     */
    public static int sizeOfInt(int anInt) {
        return 4;
    }

    public static int sizeOfFloat(float aFloat) {
        return 4;
    }

    /**
     * XOR with 1 flips the low bit, so 0x41 becomes 0x40, and running it twice restores the array.
     */
    public static void toggleBytes(byte[] value) {
        for (int i = 0; i < value.length; i++) {
            value[i] = (byte) (value[i] ^ 1);

        }

    }

}

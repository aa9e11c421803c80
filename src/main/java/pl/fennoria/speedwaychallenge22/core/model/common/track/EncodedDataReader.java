/*
 * Optionally flips the lowest bit of each byte in place, then returns what the subclass's parse
 * makes of that array.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.track;

public abstract class EncodedDataReader {
     public boolean read( byte[] value, boolean toggleBytes) {

        if (toggleBytes) {
            ShapeSerializer.toggleBytes(value);

        }

        return parse(value);
    }

    protected abstract boolean parse(byte[] value);

}

package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.DataInput;
import java.io.IOException;

/**
 * DataInput that also reads the arrays written by DataOutputWithArray: a length, then the items.
 */
public interface DataInputWithArray extends DataInput
{
	String[] readStringArray() throws IOException;

	float[] readFloatArray() throws IOException;

	int[] readIntArray() throws IOException;

	long[] readLongArray() throws IOException;

	byte[] readByteArray() throws IOException;
}

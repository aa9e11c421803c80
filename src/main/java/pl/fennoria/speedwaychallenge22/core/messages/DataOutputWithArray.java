package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.DataOutput;
import java.io.IOException;

/**
 * DataOutput that also writes arrays: the length as an int, then the items.
 */
public interface DataOutputWithArray extends DataOutput
{
	void writeStringArray(String[] array) throws IOException;

	void writeFloatArray(float[] array) throws IOException;

	void writeIntArray(int[] array) throws IOException;

	void writeLongArray(long[] array) throws IOException;

	void writeByteArray(byte[] array) throws IOException;
}

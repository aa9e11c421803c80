/*
 * Reading side of the array format: every array is an int count followed by that many elements,
 * each read with the matching primitive read, while byte arrays are filled in one readFully call.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads what ObjectOutputStreamWithArray wrote; the stream header is read on construction.
 */
public class ObjectInputStreamWithArray extends ObjectInputStream implements DataInputWithArray
{
	public ObjectInputStreamWithArray(InputStream inputStream) throws IOException
	{
		super(inputStream);
	}

	@Override
	public String[] readStringArray() throws IOException
	{
		// A negative count throws NegativeArraySizeException before any element is read.
		String[] array = new String[readInt()];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = readUTF();
		}
		return array;
	}

	@Override
	public float[] readFloatArray() throws IOException
	{
		float[] array = new float[readInt()];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = readFloat();
		}
		return array;
	}

	@Override
	public int[] readIntArray() throws IOException
	{
		// Example: the ints 2, 7, 9 on the stream yield the array {7, 9}.
		int[] array = new int[readInt()];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = readInt();
		}
		return array;
	}

	@Override
	public long[] readLongArray() throws IOException
	{
		long[] array = new long[readInt()];
		for (int i = 0; i < array.length; i++)
		{
			array[i] = readLong();
		}
		return array;
	}

	@Override
	public byte[] readByteArray() throws IOException
	{
		byte[] array = new byte[readInt()];
		// readFully blocks until every byte has arrived and throws EOFException if the stream ends
		// first.
		readFully(array);
		return array;
	}
}

/*
 * Writing side of the array format read by ObjectInputStreamWithArray: each method writes the
 * element count as an int, then the elements one by one with the matching primitive write.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Object stream with the array writes of DataOutputWithArray. Output is buffered: flush before
 * taking the bytes.
 */
public class ObjectOutputStreamWithArray extends ObjectOutputStream implements DataOutputWithArray
{
	public ObjectOutputStreamWithArray(OutputStream outputStream) throws IOException
	{
		super(outputStream);
	}

	@Override
	public void writeStringArray(String[] array) throws IOException
	{
		// A null array throws NullPointerException at the length read; a null element also fails
		// inside writeUTF.
		writeInt(array.length);
		for (String item : array)
		{
			writeUTF(item);
		}
	}

	@Override
	public void writeFloatArray(float[] array) throws IOException
	{
		writeInt(array.length);
		for (float item : array)
		{
			writeFloat(item);
		}
	}

	@Override
	public void writeIntArray(int[] array) throws IOException
	{
		writeInt(array.length);
		for (int item : array)
		{
			writeInt(item);
		}
	}

	@Override
	public void writeLongArray(long[] array) throws IOException
	{
		writeInt(array.length);
		for (long item : array)
		{
			writeLong(item);
		}
	}

	@Override
	public void writeByteArray(byte[] array) throws IOException
	{
		writeInt(array.length);
		// The bytes go in one bulk write after the count, matching the single readFully on the
		// reading side.
		write(array);
	}
}

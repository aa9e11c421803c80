package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

/**
 * Base of every message between the game and the online servers. On the wire a message is its
 * OnlineMessageType ordinal, the base class fields (see writeHeader), then its own writeObject
 * fields. The checksum form appends the CRC32 of those bytes as a 4-byte int.
 */
public abstract class OnlineMessage implements WritableObject
{
	public OnlineMessage()
	{
	}

	protected OnlineMessage(DataInputWithArray dataInputWithArray)
	{
	}

	public OnlineMessageType getOnlineMessageType()
	{
		return OnlineMessageType.getByClass(getClass());
	}

	/**
	 * Writes the fields read by the base class reading constructor; none here.
	 */
	protected void writeHeader(DataOutputWithArray dataOutputWithArray) throws IOException
	{
	}

	public byte[] serialize() throws IOException
	{
		try (ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			 ObjectOutputStreamWithArray stream = new ObjectOutputStreamWithArray(buffer))
		{
			stream.writeInt(getOnlineMessageType().ordinal());
			writeHeader(stream);
			writeObject(stream);
			stream.flush();
			return buffer.toByteArray();
		}
	}

	public byte[] serializeWithChecksum() throws IOException
	{
		byte[] data = serialize();
		CRC32 checksum = new CRC32();
		checksum.update(data);

		return ByteBuffer.allocate(data.length + 4).put(data).putInt((int)checksum.getValue()).array();
	}

	public static OnlineMessage deserialize(byte[] data) throws IOException, ClassNotFoundException
	{
		return deserialize(data, data.length);
	}

	/**
	 * length is the count of valid bytes in data, checksum included (a datagram in a larger buffer).
	 */
	public static OnlineMessage deserializeWithChecksumCheck(byte[] data, int length)
		throws IOException, ClassNotFoundException
	{
		int messageLength = length - 4;
		if (messageLength < 0) throw new IOException("Message shorter than its checksum");

		CRC32 checksum = new CRC32();
		checksum.update(data, 0, messageLength);
		if ((int)checksum.getValue() != ByteBuffer.wrap(data, messageLength, 4).getInt())
		{
			throw new IOException("Message checksum mismatch");
		}

		return deserialize(data, messageLength);
	}

	private static OnlineMessage deserialize(byte[] data, int length) throws IOException, ClassNotFoundException
	{
		try (ObjectInputStreamWithArray stream =
				 new ObjectInputStreamWithArray(new ByteArrayInputStream(data, 0, length)))
		{
			OnlineMessageType onlineMessageType = OnlineMessageType.getByOrdinal(stream.readInt());
			return onlineMessageType.createOnlineMessage(stream);
		}
	}
}

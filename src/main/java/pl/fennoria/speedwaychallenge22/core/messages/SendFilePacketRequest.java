package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * One packet of a file upload: the bytes and the index of the first of them in the file.
 * The user id carries the upload token.
 */
public class SendFilePacketRequest extends UserMessage
{
	private int firstByteIndex;
	private byte[] byteArray;

	public SendFilePacketRequest(String userId, int firstByteIndex, byte[] byteArray)
	{
		super(userId);

		this.firstByteIndex = firstByteIndex;
		this.byteArray = byteArray;
	}

	public int getFirstByteIndex()
	{
		return firstByteIndex;
	}

	public byte[] getByteArray()
	{
		return byteArray;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(firstByteIndex);
		dataOutputWithArray.writeByteArray(byteArray);
	}

	protected SendFilePacketRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.firstByteIndex = dataInputWithArray.readInt();
		this.byteArray = dataInputWithArray.readByteArray();
	}
}

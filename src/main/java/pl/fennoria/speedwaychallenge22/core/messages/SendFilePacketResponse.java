/*
 * Packet acknowledgement with one int, written and read back alone.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Index of the next byte of the file the receiver expects.
 */
public class SendFilePacketResponse extends OnlineMessage
{
	/**
	 * Example: once a packet with first byte index 0 and 1000 bytes is fully taken, the answer is
	 * 1000, the index where the next packet starts.
	 */
	private int nextByteToSendIndex;

	public SendFilePacketResponse(int nextByteToSendIndex)
	{
		this.nextByteToSendIndex = nextByteToSendIndex;
	}

	public int getNextByteToSendIndex()
	{
		return nextByteToSendIndex;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(nextByteToSendIndex);
	}

	protected SendFilePacketResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.nextByteToSendIndex = dataInputWithArray.readInt();
	}
}

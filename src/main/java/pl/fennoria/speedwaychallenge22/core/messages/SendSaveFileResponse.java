/*
 * Space reply with a one-byte boolean followed by an 8-byte long, read back in that order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Answer to SendSaveFileRequest: whether the receiver lacks space, and how much it has free.
 */
public class SendSaveFileResponse extends OnlineMessage
{
	private boolean notEnoughSpace;
	/**
	 * A long like the file length in SendSaveFileRequest, so the two compare without narrowing.
	 */
	private long freeSpace;

	public SendSaveFileResponse(boolean notEnoughSpace, long freeSpace)
	{
		this.notEnoughSpace = notEnoughSpace;
		this.freeSpace = freeSpace;
	}

	public boolean isNotEnoughSpace()
	{
		return notEnoughSpace;
	}

	public long getFreeSpace()
	{
		return freeSpace;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeBoolean(notEnoughSpace);
		dataOutputWithArray.writeLong(freeSpace);
	}

	protected SendSaveFileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Boolean first, then long, as writeObject writes them.
		this.notEnoughSpace = dataInputWithArray.readBoolean();
		this.freeSpace = dataInputWithArray.readLong();
	}
}

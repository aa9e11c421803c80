/*
 * Answers a delete with a boolean outcome and a long free-space figure, written in that order and
 * read back in that order after the base constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Whether the save file was deleted, and the space then free.
 */
public class DeleteSaveFileResponse extends OnlineMessage
{
	private boolean deleted;
	private long freeSpace;

	public DeleteSaveFileResponse(boolean deleted, long freeSpace)
	{
		this.deleted = deleted;
		this.freeSpace = freeSpace;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public long getFreeSpace()
	{
		return freeSpace;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeBoolean(deleted);
		// freeSpace is a long, 8 bytes under DataOutput, and is sent whatever deleted holds.
		dataOutputWithArray.writeLong(freeSpace);
	}

	protected DeleteSaveFileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.deleted = dataInputWithArray.readBoolean();
		this.freeSpace = dataInputWithArray.readLong();
	}
}

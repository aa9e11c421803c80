/*
 * Asks the server to compare one local save slot with its stored copy. It sends the user's numeric
 * id, the slot type, the slot number and the local modification time, always in that order. The
 * reading constructor decodes the fields in that order too.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;

/**
 * Compares the local save file of a slot with the server's copy by modification time.
 */
public class SyncSaveFileRequest extends OnlineMessage
{
	/**
	 * This is a plain int, unlike the String user ids of UserMessage subclasses, and it is written
	 * as the first payload field rather than as a header.
	 */
	private int userId;
	private SaveFileSlotType saveFileSlotType;
	private int slotNo;
	private long lastModified;

	public SyncSaveFileRequest(int userId, SaveFileSlotType saveFileSlotType, int slotNo, long lastModified)
	{
		this.userId = userId;
		this.saveFileSlotType = saveFileSlotType;
		this.slotNo = slotNo;
		this.lastModified = lastModified;
	}

	public int getUserId()
	{
		return userId;
	}

	public SaveFileSlotType getSaveFileSlotType()
	{
		return saveFileSlotType;
	}

	public int getSlotNo()
	{
		return slotNo;
	}

	public long getLastModified()
	{
		return lastModified;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
		// The enum goes over the wire as its ordinal, so reordering the SaveFileSlotType constants
		// changes what the other side decodes; for example, the second constant is sent as 1.
		dataOutputWithArray.writeInt(saveFileSlotType.ordinal());
		dataOutputWithArray.writeInt(slotNo);
		dataOutputWithArray.writeLong(lastModified);
	}

	protected SyncSaveFileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.userId = dataInputWithArray.readInt();
		// fromIndex turns the ordinal back into a constant, and these reads must mirror
		// writeObject field for field.
		this.saveFileSlotType = SaveFileSlotType.fromIndex(dataInputWithArray.readInt());
		this.slotNo = dataInputWithArray.readInt();
		this.lastModified = dataInputWithArray.readLong();
	}
}

/*
 * Save-file announcement that extends OnlineMessage directly and carries its own int user id
 * rather than a UserMessage string; the payload is user id, slot type ordinal, slot number,
 * timestamp and file length, 4 + 4 + 4 + 8 + 8 = 28 bytes, read back in that order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;

/**
 * Announces a zipped career save file of a slot, with its timestamp and length; the packets follow.
 */
public class SendSaveFileRequest extends OnlineMessage
{
	private int userId;
	/**
	 * Sent as its ordinal and restored with SaveFileSlotType.fromIndex, so both sides need the
	 * same constant order.
	 */
	private SaveFileSlotType saveFileSlotType;
	private int slotNo;
	private long saveTimestamp;
	/**
	 * A long, unlike the int length of SendDiagnosticFileRequest, so lengths past
	 * Integer.MAX_VALUE fit.
	 */
	private long fileLength;

	public SendSaveFileRequest(int userId,
	                           SaveFileSlotType saveFileSlotType,
	                           int slotNo,
	                           long saveTimestamp,
	                           long fileLength)
	{
		this.userId = userId;
		this.saveFileSlotType = saveFileSlotType;
		this.slotNo = slotNo;
		this.saveTimestamp = saveTimestamp;
		this.fileLength = fileLength;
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

	public long getSaveTimestamp()
	{
		return saveTimestamp;
	}

	public long getFileLength()
	{
		return fileLength;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
		dataOutputWithArray.writeInt(saveFileSlotType.ordinal());
		dataOutputWithArray.writeInt(slotNo);
		// Timestamp and length are both longs, so a reader that swapped them would still parse but
		// exchange the values.
		dataOutputWithArray.writeLong(saveTimestamp);
		dataOutputWithArray.writeLong(fileLength);
	}

	protected SendSaveFileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.userId = dataInputWithArray.readInt();
		this.saveFileSlotType = SaveFileSlotType.fromIndex(dataInputWithArray.readInt());
		this.slotNo = dataInputWithArray.readInt();
		this.saveTimestamp = dataInputWithArray.readLong();
		this.fileLength = dataInputWithArray.readLong();
	}
}

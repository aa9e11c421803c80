/*
 * Names one stored save by user id, slot type and slot number, all written as ints, with the slot
 * type sent as its enum ordinal and turned back into the enum by SaveFileSlotType.fromIndex on
 * reading.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;

/**
 * Deletes the user's stored save file of a slot.
 */
public class DeleteSaveFileRequest extends OnlineMessage
{
	private int userId;
	private SaveFileSlotType saveFileSlotType;
	private int slotNo;

	public DeleteSaveFileRequest(int userId, SaveFileSlotType saveFileSlotType, int slotNo)
	{
		this.userId = userId;
		this.saveFileSlotType = saveFileSlotType;
		this.slotNo = slotNo;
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

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
		// Sending the ordinal ties the wire value to the declaration order of SaveFileSlotType, so
		// reordering its constants changes what both sides read.
		dataOutputWithArray.writeInt(saveFileSlotType.ordinal());
		dataOutputWithArray.writeInt(slotNo);
	}

	protected DeleteSaveFileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.userId = dataInputWithArray.readInt();
		this.saveFileSlotType = SaveFileSlotType.fromIndex(dataInputWithArray.readInt());
		this.slotNo = dataInputWithArray.readInt();
	}
}

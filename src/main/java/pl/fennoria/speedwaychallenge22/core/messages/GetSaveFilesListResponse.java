/*
 * Lists stored saves as four parallel arrays, index i giving one save's slot type, slot number,
 * timestamp and size; slot types go out as a count and one ordinal per item, the rest through the
 * array writers, and the stream constructor reads them back in that order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;

/**
 * The user's stored save files as parallel arrays of slot types, slot numbers, timestamps and sizes.
 */
public class GetSaveFilesListResponse extends OnlineMessage
{
	private SaveFileSlotType[] saveFileSlotTypes;
	private int[] slotNos;
	private long[] timestamps;
	private long[] fileSizes;

	public GetSaveFilesListResponse(SaveFileSlotType[] saveFileSlotTypes,
	                                int[] slotNos,
	                                long[] timestamps,
	                                long[] fileSizes)
	{
		this.saveFileSlotTypes = saveFileSlotTypes;
		this.slotNos = slotNos;
		this.timestamps = timestamps;
		this.fileSizes = fileSizes;
	}

	public SaveFileSlotType[] getSaveFileSlotTypes()
	{
		return saveFileSlotTypes;
	}

	public int[] getSlotNos()
	{
		return slotNos;
	}

	public long[] getTimestamps()
	{
		return timestamps;
	}

	public long[] getFileSizes()
	{
		return fileSizes;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// DataOutputWithArray has no enum array method, so this loop writes the same
		// length-then-items layout by hand; two saves give int 2 and two ordinals, then int 2 and
		// two slot numbers.
		dataOutputWithArray.writeInt(saveFileSlotTypes.length);
		for (SaveFileSlotType item : saveFileSlotTypes)
		{
			dataOutputWithArray.writeInt(item.ordinal());
		}
		dataOutputWithArray.writeIntArray(slotNos);
		dataOutputWithArray.writeLongArray(timestamps);
		dataOutputWithArray.writeLongArray(fileSizes);
	}

	protected GetSaveFilesListResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.saveFileSlotTypes = new SaveFileSlotType[dataInputWithArray.readInt()];
		for (int i = 0; i < saveFileSlotTypes.length; i++)
		{
			// fromIndex maps each ordinal back to its constant, so the declaration order of
			// SaveFileSlotType is part of the format.
			saveFileSlotTypes[i] = SaveFileSlotType.fromIndex(dataInputWithArray.readInt());
		}
		this.slotNos = dataInputWithArray.readIntArray();
		this.timestamps = dataInputWithArray.readLongArray();
		this.fileSizes = dataInputWithArray.readLongArray();
	}
}

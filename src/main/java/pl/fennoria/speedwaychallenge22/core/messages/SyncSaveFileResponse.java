/*
 * Reports which copy of one save slot is newer, the client's or the server's. It names the slot by
 * type and number so the receiver knows which slot the result concerns, and its three fields are
 * written and read in a fixed order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;

/**
 * Which copy of a slot's save file is newer, the client's or the server's.
 */
public class SyncSaveFileResponse extends OnlineMessage
{
	private ServerClientCompareResult serverClientCompareResult;
	private SaveFileSlotType saveFileSlotType;
	private int slotNo;

	public SyncSaveFileResponse(ServerClientCompareResult serverClientCompareResult,
	                            SaveFileSlotType saveFileSlotType,
	                            int slotNo)
	{
		this.serverClientCompareResult = serverClientCompareResult;
		this.saveFileSlotType = saveFileSlotType;
		this.slotNo = slotNo;
	}

	public ServerClientCompareResult getServerClientCompareResult()
	{
		return serverClientCompareResult;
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
		// Both enums travel as ordinals, written in the order result, slot type, slot number.
		// Reordering the constants of either enum, or these writes, breaks decoding on the other
		// side.
		dataOutputWithArray.writeInt(serverClientCompareResult.ordinal());
		dataOutputWithArray.writeInt(saveFileSlotType.ordinal());
		dataOutputWithArray.writeInt(slotNo);
	}

	protected SyncSaveFileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Reads the three fields in the exact order writeObject wrote them, and converts each
		// ordinal back with its enum's fromIndex.
		this.serverClientCompareResult = ServerClientCompareResult.fromIndex(dataInputWithArray.readInt());
		this.saveFileSlotType = SaveFileSlotType.fromIndex(dataInputWithArray.readInt());
		this.slotNo = dataInputWithArray.readInt();
	}
}

/*
 * Carries one checkpoint event as three ints: writeObject writes rider, lap and checkpoint in that
 * order, and the stream constructor reads them back in the same order once the base constructor
 * has taken its part of the input.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * A rider passed a checkpoint of a lap.
 */
public class CheckpointAchievedIndicator extends OnlineMessage
{
	private int riderIndex;
	private int lapIndex;
	private int checkpointId;

	public CheckpointAchievedIndicator(int riderIndex, int lapIndex, int checkpointId)
	{
		this.riderIndex = riderIndex;
		this.lapIndex = lapIndex;
		this.checkpointId = checkpointId;
	}

	public int getRiderIndex()
	{
		return riderIndex;
	}

	public int getLapIndex()
	{
		return lapIndex;
	}

	public int getCheckpointId()
	{
		return checkpointId;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(riderIndex);
		dataOutputWithArray.writeInt(lapIndex);
		dataOutputWithArray.writeInt(checkpointId);
	}

	/**
	 * Reads three ints, 12 bytes under DataInput, so the field order here must stay that of
	 * writeObject or each value lands in the wrong field.
	 */
	protected CheckpointAchievedIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.riderIndex = dataInputWithArray.readInt();
		this.lapIndex = dataInputWithArray.readInt();
		this.checkpointId = dataInputWithArray.readInt();
	}
}

/*
 * Lap event with two ints, rider index then lap index, eight bytes of payload written and read in
 * that order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * A rider finished a lap.
 */
public class LapFinishedIndicator extends OnlineMessage
{
	/**
	 * No range check happens here for either index; the receiver gets whatever ints were set.
	 */
	private int riderIndex;
	private int lapIndex;

	public LapFinishedIndicator(int riderIndex, int lapIndex)
	{
		this.riderIndex = riderIndex;
		this.lapIndex = lapIndex;
	}

	public int getRiderIndex()
	{
		return riderIndex;
	}

	public int getLapIndex()
	{
		return lapIndex;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(riderIndex);
		dataOutputWithArray.writeInt(lapIndex);
	}

	protected LapFinishedIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.riderIndex = dataInputWithArray.readInt();
		this.lapIndex = dataInputWithArray.readInt();
	}
}

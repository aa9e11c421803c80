/*
 * Reports rider states and finish times as two arrays, written with the array helpers of
 * DataOutputWithArray and read back in the same order, strings first. The constructor keeps the
 * array references and the getters return them, so a change through a getter shows in the message.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class RaceOverIndicator extends OnlineMessage
{
	private String[] riderStates;
	private float[] finishTimes;

	public RaceOverIndicator(String[] riderStates, float[] finishTimes)
	{
		this.riderStates = riderStates;
		this.finishTimes = finishTimes;
	}

	public float[] getFinishTimes()
	{
		return finishTimes;
	}

	public String[] getRiderStates()
	{
		return riderStates;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeStringArray(riderStates);
		dataOutputWithArray.writeFloatArray(finishTimes);
	}

	protected RaceOverIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.riderStates = dataInputWithArray.readStringArray();
		this.finishTimes = dataInputWithArray.readFloatArray();
	}
}

/*
 * Carries an array of rider state strings, written with writeStringArray and read with
 * readStringArray after the base class reads its part; the array reference is kept and returned as
 * passed in.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class RaceStoppedIndicator extends OnlineMessage
{
	private String[] riderStates;

	public RaceStoppedIndicator(String[] riderStates)
	{
		this.riderStates = riderStates;
	}

	public String[] getRiderStates()
	{
		return riderStates;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeStringArray(riderStates);
	}

	protected RaceStoppedIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.riderStates = dataInputWithArray.readStringArray();
	}
}

/*
 * Wraps one race state string, written with writeUTF and read back with readUTF after
 * OnlineMessage has read its own part.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class RaceStateIndicator extends OnlineMessage
{
	private String raceState;

	public RaceStateIndicator(String raceState)
	{
		this.raceState = raceState;
	}

	public String getRaceState()
	{
		return raceState;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(raceState);
	}

	protected RaceStateIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.raceState = dataInputWithArray.readUTF();
	}
}

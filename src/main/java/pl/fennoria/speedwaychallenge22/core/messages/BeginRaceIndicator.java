package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Tells that every player is ready and the race begins. No payload.
 */
public class BeginRaceIndicator extends OnlineMessage
{
	public BeginRaceIndicator()
	{
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected BeginRaceIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

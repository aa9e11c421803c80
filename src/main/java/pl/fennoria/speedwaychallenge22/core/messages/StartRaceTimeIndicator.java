/*
 * Tells a receiver the server time at which the race starts. The payload is a single long, written
 * by writeObject and read back by the reading constructor, so it holds no other state.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * The server time at which the race starts.
 */
public class StartRaceTimeIndicator extends OnlineMessage
{
	private long startTime;

	public StartRaceTimeIndicator(long startTime)
	{
		this.startTime = startTime;
	}

	public long getStartTime()
	{
		return startTime;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeLong(startTime);
	}

	protected StartRaceTimeIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.startTime = dataInputWithArray.readLong();
	}
}

/*
 * Carries one timestamp: writeObject writes it as a long, and the reading constructor reads it
 * back after OnlineMessage has read its own part.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class PingServerIndicator extends OnlineMessage
{
	private long currentTime;

	public PingServerIndicator(long currentTime)
	{
		this.currentTime = currentTime;
	}

	public long getCurrentTime()
	{
		return currentTime;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeLong(currentTime);
	}

	protected PingServerIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.currentTime = dataInputWithArray.readLong();
	}
}

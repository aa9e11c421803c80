package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Server administration request: full statistics.
 * The game neither sends nor reads it; it carries no payload.
 */
public class GetServerFullStatsRequest extends OnlineMessage
{
	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetServerFullStatsRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

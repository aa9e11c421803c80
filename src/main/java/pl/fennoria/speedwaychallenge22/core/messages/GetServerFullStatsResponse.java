package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Server administration answer to GetServerFullStatsRequest.
 * The game neither sends nor reads it; it carries no payload.
 */
public class GetServerFullStatsResponse extends OnlineMessage
{
	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetServerFullStatsResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Supervisor administration answer to GetServerStatusRequest.
 * The game neither sends nor reads it; it carries no payload.
 */
public class GetServerStatusResponse extends OnlineMessage
{
	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetServerStatusResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

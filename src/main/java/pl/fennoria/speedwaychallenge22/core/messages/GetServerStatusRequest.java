package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Supervisor administration request: read the server status.
 * The game neither sends nor reads it; it carries no payload.
 */
public class GetServerStatusRequest extends OnlineMessage
{
	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetServerStatusRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Supervisor administration request: read the server error text.
 * The game neither sends nor reads it; it carries no payload.
 */
public class GetErrorTextRequest extends OnlineMessage
{
	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetErrorTextRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

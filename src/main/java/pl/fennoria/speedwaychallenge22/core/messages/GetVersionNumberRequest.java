package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Supervisor administration request: read the app version number.
 * The game neither sends nor reads it; it carries no payload.
 */
public class GetVersionNumberRequest extends OnlineMessage
{
	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetVersionNumberRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Supervisor administration answer to GetErrorTextRequest.
 * The game neither sends nor reads it; it carries no payload.
 */
public class GetErrorTextResponse extends OnlineMessage
{
	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetErrorTextResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

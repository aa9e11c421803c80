package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks for the user's id, nick name, logo and ranking points.
 */
public class GetLocalUserRequest extends UserMessage
{
	public GetLocalUserRequest(String userId)
	{
		super(userId);
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetLocalUserRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

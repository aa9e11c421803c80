package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks for the user's online profile: nick name, mail and logo.
 */
public class GetLocalUserOnlineProfileRequest extends UserMessage
{
	public GetLocalUserOnlineProfileRequest(String userId)
	{
		super(userId);
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetLocalUserOnlineProfileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

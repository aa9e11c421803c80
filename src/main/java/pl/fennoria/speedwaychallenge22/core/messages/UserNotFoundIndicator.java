package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Tells that the looked up user does not exist. No payload.
 */
public class UserNotFoundIndicator extends OnlineMessage
{
	public UserNotFoundIndicator()
	{
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected UserNotFoundIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

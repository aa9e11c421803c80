/*
 * Carries only the user id handed to UserMessage; writeObject adds no fields, so the reading
 * constructor reads nothing beyond the base class.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks for the user's friends.
 */
public class GetUserFriendsRequest extends UserMessage
{
	public GetUserFriendsRequest(String userId)
	{
		super(userId);
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetUserFriendsRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

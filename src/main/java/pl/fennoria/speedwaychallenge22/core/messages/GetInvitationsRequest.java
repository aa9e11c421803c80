package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks for the private games the user is invited to.
 */
public class GetInvitationsRequest extends UserMessage
{
	public GetInvitationsRequest(String userId)
	{
		super(userId);
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetInvitationsRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * A message sent on behalf of a user: it carries the user's session token, written before the
 * fields of the subclass.
 */
public abstract class UserMessage extends OnlineMessage
{
	private String userId;

	public UserMessage(String userId)
	{
		this.userId = userId;
	}

	public String getUserId()
	{
		return userId;
	}

	@Override
	protected void writeHeader(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(userId);
	}

	protected UserMessage(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.userId = dataInputWithArray.readUTF();
	}
}

/*
 * Carries a login to look up, alongside the requesting user id kept by the base message; only the
 * login is written here, as one UTF string, and read back after the base constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Looks a user up by login.
 */
public class FindUserRequest extends UserMessage
{
	private String login;

	public FindUserRequest(String userId, String login)
	{
		super(userId);

		this.login = login;
	}

	public String getLogin()
	{
		return login;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(login);
	}

	protected FindUserRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.login = dataInputWithArray.readUTF();
	}
}

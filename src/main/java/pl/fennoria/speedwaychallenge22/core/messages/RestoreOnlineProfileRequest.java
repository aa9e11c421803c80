/*
 * Carries a mail address and a password as two UTF strings, mail first, plus the user id handed to
 * UserMessage, which writeObject here does not write.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class RestoreOnlineProfileRequest extends UserMessage
{
	private String mail;
	private String password;

	public RestoreOnlineProfileRequest(String userId, String mail, String password)
	{
		super(userId);

		this.mail = mail;
		this.password = password;
	}

	public String getMail()
	{
		return mail;
	}

	public String getPassword()
	{
		return password;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(mail);
		dataOutputWithArray.writeUTF(password);
	}

	protected RestoreOnlineProfileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		mail = dataInputWithArray.readUTF();
		password = dataInputWithArray.readUTF();
	}
}

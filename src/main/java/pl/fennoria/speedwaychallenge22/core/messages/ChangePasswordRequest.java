/*
 * A user message carrying the old and the new password, which writeObject and the reading
 * constructor move as two UTF strings.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks to change the account password from the old one to the new one.
 */
public class ChangePasswordRequest extends UserMessage
{
	private String oldPassword;
	private String newPassword;

	public ChangePasswordRequest(String userId, String oldPassword, String newPassword)
	{
		super(userId);

		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	public String getOldPassword()
	{
		return oldPassword;
	}

	public String getNewPassword()
	{
		return newPassword;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// The old password goes first and the new one second, and the reading constructor relies
		// on this order. Since both are strings, a swap on one side alone would pass unnoticed and
		// exchange their meanings.
		dataOutputWithArray.writeUTF(oldPassword);
		dataOutputWithArray.writeUTF(newPassword);
	}

	protected ChangePasswordRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.oldPassword = dataInputWithArray.readUTF();
		this.newPassword = dataInputWithArray.readUTF();
	}
}

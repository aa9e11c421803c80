/*
 * Result of a password change as one online message: an ok flag followed by an error text.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Result of ChangePasswordRequest; the error text is empty on success.
 */
public class ChangePasswordResponse extends OnlineMessage
{
	private boolean ok;
	private String errorText;

	public ChangePasswordResponse(boolean ok, String errorText)
	{
		this.ok = ok;
		this.errorText = errorText;
	}

	public boolean isOk()
	{
		return ok;
	}

	public String getErrorText()
	{
		return errorText;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// The boolean precedes the UTF string, the same order the reading constructor uses after
		// the superclass has read its part.
		dataOutputWithArray.writeBoolean(ok);
		dataOutputWithArray.writeUTF(errorText);
	}

	protected ChangePasswordResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.ok = dataInputWithArray.readBoolean();
		this.errorText = dataInputWithArray.readUTF();
	}
}

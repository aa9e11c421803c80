/*
 * Reports whether a password reset succeeded, with an error text, written as a boolean then a UTF
 * string and read back in that order after OnlineMessage reads its part.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class ResetPasswordResponse extends OnlineMessage
{
	private boolean ok;
	private String errorText;

	public ResetPasswordResponse(boolean ok, String errorText)
	{
		this.ok = ok;
		this.errorText = errorText;
	}

	public String getErrorText()
	{
		return errorText;
	}

	public boolean isOk()
	{
		return ok;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeBoolean(ok);
		dataOutputWithArray.writeUTF(errorText);
	}

	protected ResetPasswordResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		ok = dataInputWithArray.readBoolean();
		errorText = dataInputWithArray.readUTF();
	}
}

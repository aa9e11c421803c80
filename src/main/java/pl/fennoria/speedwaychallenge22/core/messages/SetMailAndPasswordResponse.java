/*
 * Result reply with a boolean flag and a writeUTF error text, in that order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Result of SetMailAndPasswordRequest; the error text is empty on success.
 */
public class SetMailAndPasswordResponse extends OnlineMessage
{
	private boolean ok;
	/**
	 * Written even when ok is true, so it needs a non-null value then as well.
	 */
	private String errorText;

	public SetMailAndPasswordResponse(boolean ok, String errorText)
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
		dataOutputWithArray.writeBoolean(ok);
		dataOutputWithArray.writeUTF(errorText);
	}

	protected SetMailAndPasswordResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Flag first, text second, as writeObject writes them.
		this.ok = dataInputWithArray.readBoolean();
		this.errorText = dataInputWithArray.readUTF();
	}
}

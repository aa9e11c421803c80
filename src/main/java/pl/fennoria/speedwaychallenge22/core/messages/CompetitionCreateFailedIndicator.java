/*
 * Carries one failure reason as a single writeUTF string, read back by the stream constructor
 * after the base constructor has consumed its share of the input.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Tells why the competition could not be created.
 */
public class CompetitionCreateFailedIndicator extends OnlineMessage
{
	private String reason;

	public CompetitionCreateFailedIndicator(String reason)
	{
		this.reason = reason;
	}

	public String getReason()
	{
		return reason;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(reason);
	}

	protected CompetitionCreateFailedIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Mirrors writeObject, which writes only this one string.
		this.reason = dataInputWithArray.readUTF();
	}
}

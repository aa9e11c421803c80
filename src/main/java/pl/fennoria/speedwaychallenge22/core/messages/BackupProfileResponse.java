/*
 * Wraps a single success flag for an online message, written and read as one boolean.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Whether the profile backup was stored.
 */
public class BackupProfileResponse extends OnlineMessage
{
	private boolean successful;

	public BackupProfileResponse(boolean successful)
	{
		this.successful = successful;
	}

	public boolean isSuccessful()
	{
		return successful;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeBoolean(successful);
	}

	/**
	 * The superclass constructor consumes its part of the stream first, so the flag must be the
	 * very next value after that part.
	 */
	protected BackupProfileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.successful = dataInputWithArray.readBoolean();
	}
}

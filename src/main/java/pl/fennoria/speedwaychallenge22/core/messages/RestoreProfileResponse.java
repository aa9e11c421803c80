/*
 * Profile restore reply: a boolean flag, then the profile bytes as a length-prefixed byte array.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Whether the server holds a profile for the user, and then its content.
 */
public class RestoreProfileResponse extends OnlineMessage
{
	private boolean exists;
	private byte[] profileContent;

	public RestoreProfileResponse(boolean exists, byte[] profileContent)
	{
		this.exists = exists;
		this.profileContent = profileContent;
	}

	public boolean isExists()
	{
		return exists;
	}

	public byte[] getProfileContent()
	{
		return profileContent;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeBoolean(exists);
		// The array is written whatever exists holds, so it must be non-null even when no profile
		// exists; an empty array writes only the count 0.
		dataOutputWithArray.writeByteArray(profileContent);
	}

	protected RestoreProfileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.exists = dataInputWithArray.readBoolean();
		this.profileContent = dataInputWithArray.readByteArray();
	}
}

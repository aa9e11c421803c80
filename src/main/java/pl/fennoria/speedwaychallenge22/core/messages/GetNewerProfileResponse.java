/*
 * Answers with a newer flag followed by profile bytes written as a length-prefixed byte array;
 * both are sent and read in that order after the base constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Whether the server's profile is newer, and then its content.
 */
public class GetNewerProfileResponse extends OnlineMessage
{
	private boolean newer;
	private byte[] profileContent;

	public GetNewerProfileResponse(boolean newer, byte[] profileContent)
	{
		this.newer = newer;
		this.profileContent = profileContent;
	}

	public boolean isNewer()
	{
		return newer;
	}

	public byte[] getProfileContent()
	{
		return profileContent;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeBoolean(newer);
		// The byte array is written whatever newer holds, so writeByteArray receives it even when
		// the flag is false.
		dataOutputWithArray.writeByteArray(profileContent);
	}

	protected GetNewerProfileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.newer = dataInputWithArray.readBoolean();
		this.profileContent = dataInputWithArray.readByteArray();
	}
}

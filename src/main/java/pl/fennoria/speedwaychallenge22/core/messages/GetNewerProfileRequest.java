/*
 * Sends the client's profile for comparison: user id as int, session start as long milliseconds
 * and the profile bytes as a length-prefixed byte array, read back in that order after the base
 * constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Sends the local profile and its session start; the server answers with its copy when that is newer.
 */
public class GetNewerProfileRequest extends OnlineMessage
{
	private int userId;
	private long sessionStartMillis;
	private byte[] profileContent;

	public GetNewerProfileRequest(int userId, long sessionStartMillis, byte[] profileContent)
	{
		this.userId = userId;
		this.sessionStartMillis = sessionStartMillis;
		// The byte array is kept by reference, not copied, so edits to it before writeObject runs
		// reach the wire.
		this.profileContent = profileContent;
	}

	public int getUserId()
	{
		return userId;
	}

	public long getSessionStartMillis()
	{
		return sessionStartMillis;
	}

	public byte[] getProfileContent()
	{
		return profileContent;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
		dataOutputWithArray.writeLong(sessionStartMillis);
		dataOutputWithArray.writeByteArray(profileContent);
	}

	protected GetNewerProfileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.userId = dataInputWithArray.readInt();
		this.sessionStartMillis = dataInputWithArray.readLong();
		this.profileContent = dataInputWithArray.readByteArray();
	}
}

/*
 * Carries a user id, a session start time in milliseconds and the raw profile bytes as one online
 * message. writeObject and the protected reading constructor have to stay mirror images, because
 * neither side marks where one value ends and the next begins.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Stores the local profile on the server.
 */
public class BackupProfileRequest extends OnlineMessage
{
	private int userId;
	private long sessionStartMillis;
	private byte[] profileContent;

	public BackupProfileRequest(int userId, long sessionStartMillis, byte[] profileContent)
	{
		this.userId = userId;
		this.sessionStartMillis = sessionStartMillis;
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
		// The order is int, long, byte array, and the reading constructor takes them back in this
		// order after the superclass has read its part, so a new field must go in at the same
		// position on both sides.
		dataOutputWithArray.writeInt(userId);
		dataOutputWithArray.writeLong(sessionStartMillis);
		dataOutputWithArray.writeByteArray(profileContent);
	}

	protected BackupProfileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.userId = dataInputWithArray.readInt();
		this.sessionStartMillis = dataInputWithArray.readLong();
		this.profileContent = dataInputWithArray.readByteArray();
	}
}

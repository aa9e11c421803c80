/*
 * Names a profile by numeric user id, written as one int and read back after the base class reads
 * its part; unlike the other message classes here, its reading constructor is public.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class RestoreProfileRequest extends OnlineMessage
{
	private final int userId;

	public RestoreProfileRequest(int userId)
	{
		this.userId = userId;
	}

	public int getUserId()
	{
		return userId;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
	}

	public RestoreProfileRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		userId = dataInputWithArray.readInt();
	}
}

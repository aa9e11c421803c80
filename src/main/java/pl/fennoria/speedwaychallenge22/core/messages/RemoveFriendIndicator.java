/*
 * Names one friend by numeric id on top of the user id given to UserMessage; only the friend id is
 * written, as an int, and it is read back after the base class reads its part.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class RemoveFriendIndicator extends UserMessage
{
	private int friendId;

	public RemoveFriendIndicator(String userId, int friendId)
	{
		super(userId);
		this.friendId = friendId;
	}

	public int getFriendId()
	{
		return friendId;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(friendId);
	}

	protected RemoveFriendIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.friendId = dataInputWithArray.readInt();
	}
}

/*
 * Friend list reply: the ids and nick names go on the wire as two length-prefixed arrays, ids
 * first, and the reading constructor takes them back in the same order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * The user's friends as parallel arrays of ids and nick names.
 */
public class GetUserFriendsResponse extends OnlineMessage
{
	private int[] ids;
	private String[] nickNames;

	public GetUserFriendsResponse(int[] ids, String[] nickNames)
	{
		this.ids = ids;
		this.nickNames = nickNames;
	}

	public int[] getIds()
	{
		return ids;
	}

	public String[] getNickNames()
	{
		return nickNames;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// Each array carries its own count, and nothing here compares the two lengths; entry i of
		// both arrays describes one friend.
		dataOutputWithArray.writeIntArray(ids);
		dataOutputWithArray.writeStringArray(nickNames);
	}

	protected GetUserFriendsResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.ids = dataInputWithArray.readIntArray();
		this.nickNames = dataInputWithArray.readStringArray();
	}
}

/*
 * Returns a lookup result as id, nick name and found flag, written and read in that order after
 * the base constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Result of FindUserRequest: the user's id and nick name when found.
 */
public class FindUserResponse extends OnlineMessage
{
	private int id;
	private String nickName;
	private boolean found;

	public FindUserResponse(int id, String nickName, boolean found)
	{
		this.id = id;
		this.nickName = nickName;
		this.found = found;
	}

	public int getId()
	{
		return id;
	}

	public String getNickName()
	{
		return nickName;
	}

	public boolean isFound()
	{
		return found;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(id);
		// The id and nick name go out whatever found holds, so a reader gets all three values in
		// every message, with the flag last on the wire.
		dataOutputWithArray.writeUTF(nickName);
		dataOutputWithArray.writeBoolean(found);
	}

	protected FindUserResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.id = dataInputWithArray.readInt();
		this.nickName = dataInputWithArray.readUTF();
		this.found = dataInputWithArray.readBoolean();
	}
}

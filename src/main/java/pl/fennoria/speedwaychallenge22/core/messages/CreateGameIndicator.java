/*
 * Request to open a private game, sent with the user id held by the base message; writeObject
 * appends track, type, nick name, logo and groups, and the stream constructor reads them back in
 * that order after the base constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Creates a private game on a track, under the user's nick name and logo.
 */
public class CreateGameIndicator extends UserMessage
{
	private String trackFileName;
	private int type;
	private String nickName;
	private String logoFileName;
	private int[] groups;

	/**
	 * groups is varargs, so a call with no trailing ints stores an empty array, which
	 * writeIntArray sends as length 0 and no items.
	 */
	public CreateGameIndicator(String userId,
	                           String trackFileName,
	                           int type,
	                           String nickName,
	                           String logoFileName,
	                           int... groups)
	{
		super(userId);

		this.trackFileName = trackFileName;
		this.type = type;
		this.nickName = nickName;
		this.logoFileName = logoFileName;
		// The caller's array is kept by reference, so changes made to it before writeObject runs
		// reach the wire.
		this.groups = groups;
	}

	public String getTrackFileName()
	{
		return trackFileName;
	}

	public int getType()
	{
		return type;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getLogoFileName()
	{
		return logoFileName;
	}

	public int[] getGroups()
	{
		return groups;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(trackFileName);
		dataOutputWithArray.writeInt(type);
		dataOutputWithArray.writeUTF(nickName);
		dataOutputWithArray.writeUTF(logoFileName);
		dataOutputWithArray.writeIntArray(groups);
	}

	protected CreateGameIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.trackFileName = dataInputWithArray.readUTF();
		this.type = dataInputWithArray.readInt();
		this.nickName = dataInputWithArray.readUTF();
		this.logoFileName = dataInputWithArray.readUTF();
		this.groups = dataInputWithArray.readIntArray();
	}
}

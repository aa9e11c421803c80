/*
 * Carries the local user's numeric id, nick name, logo file name and ranking points, written as
 * int, string, string, int and read back in that order after the base constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * The user's id, nick name, logo file name and ranking points.
 */
public class GetLocalUserResponse extends OnlineMessage
{
	/**
	 * Here the user id is an int, while the request classes deriving from UserMessage pass a
	 * String user id to their base.
	 */
	private int userId;
	private String userNickName;
	private String logoFileName;
	private int rankingPoints;

	public GetLocalUserResponse(int userId, String userNickName, String logoFileName, int rankingPoints)
	{
		this.userId = userId;
		this.userNickName = userNickName;
		this.logoFileName = logoFileName;
		this.rankingPoints = rankingPoints;
	}

	public int getUserId()
	{
		return userId;
	}

	public String getUserNickName()
	{
		return userNickName;
	}

	public String getLogoFileName()
	{
		return logoFileName;
	}

	public int getRankingPoints()
	{
		return rankingPoints;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
		dataOutputWithArray.writeUTF(userNickName);
		dataOutputWithArray.writeUTF(logoFileName);
		dataOutputWithArray.writeInt(rankingPoints);
	}

	protected GetLocalUserResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// The two ints bracket the two strings; keeping this order matching writeObject is what
		// lets each read land in the right field.
		this.userId = dataInputWithArray.readInt();
		this.userNickName = dataInputWithArray.readUTF();
		this.logoFileName = dataInputWithArray.readUTF();
		this.rankingPoints = dataInputWithArray.readInt();
	}
}

/*
 * Carries two server counts, users then competitions, written as two ints and read back in the
 * same order after the base constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Counts of users and competitions on the server.
 */
public class GetServerStatsResponse extends OnlineMessage
{
	private int usersCount;
	private int competitionsCount;

	public GetServerStatsResponse(int usersCount, int competitionsCount)
	{
		this.usersCount = usersCount;
		this.competitionsCount = competitionsCount;
	}

	public int getUsersCount()
	{
		return usersCount;
	}

	public int getCompetitionsCount()
	{
		return competitionsCount;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(usersCount);
		dataOutputWithArray.writeInt(competitionsCount);
	}

	protected GetServerStatsResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Reading competitionsCount first would silently swap the counts, since both are plain
		// ints with nothing to tell them apart.
		this.usersCount = dataInputWithArray.readInt();
		this.competitionsCount = dataInputWithArray.readInt();
	}
}

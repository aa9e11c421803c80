/*
 * Lists private games for the user as three parallel arrays, index i describing one game by lobby
 * name, creator and creation time; writeObject sends them as two string arrays and one long array,
 * each preceded by its length, and the stream constructor reads them back in the same order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Private games open to the user, as parallel arrays of lobby names, creators and creation times.
 */
public class GetInvitationsResponse extends OnlineMessage
{
	private String[] lobbyNames;
	private String[] creatorNickNames;
	private long[] creationTimes;

	public GetInvitationsResponse(String[] lobbyNames, String[] creatorNickNames, long[] creationTimes)
	{
		this.lobbyNames = lobbyNames;
		this.creatorNickNames = creatorNickNames;
		this.creationTimes = creationTimes;
	}

	public String[] getLobbyNames()
	{
		return lobbyNames;
	}

	public String[] getCreatorNickNames()
	{
		return creatorNickNames;
	}

	public long[] getCreationTimes()
	{
		return creationTimes;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeStringArray(lobbyNames);
		dataOutputWithArray.writeStringArray(creatorNickNames);
		// With two games the stream holds int 2 and two names, int 2 and two nick names, then int
		// 2 and two longs.
		dataOutputWithArray.writeLongArray(creationTimes);
	}

	protected GetInvitationsResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.lobbyNames = dataInputWithArray.readStringArray();
		this.creatorNickNames = dataInputWithArray.readStringArray();
		this.creationTimes = dataInputWithArray.readLongArray();
	}
}

/*
 * Sends the lobby's current players as a count followed by each Team serialized by its own
 * writeObject, and rebuilds them by reading that count and calling the Team stream constructor
 * once per slot.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import app.league.Team;

/**
 * The players gathered in the lobby so far.
 */
public class CompetitionLineupIndicator extends OnlineMessage
{
	private Team[] onlinePlayerDescriptions;

	public CompetitionLineupIndicator(Team[] onlinePlayerDescriptions)
	{
		this.onlinePlayerDescriptions = onlinePlayerDescriptions;
	}

	public Team[] getOnlinePlayerDescriptions()
	{
		return onlinePlayerDescriptions;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(onlinePlayerDescriptions.length);
		for (Team item : onlinePlayerDescriptions)
		{
			item.writeObject(dataOutputWithArray);
		}
	}

	protected CompetitionLineupIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// The count read first sizes the array; each Team must read exactly the bytes its
		// writeObject produced, or the next one starts misaligned.
		this.onlinePlayerDescriptions = new Team[dataInputWithArray.readInt()];
		for (int i = 0; i < onlinePlayerDescriptions.length; i++)
		{
			onlinePlayerDescriptions[i] = new Team(dataInputWithArray);
		}
	}
}

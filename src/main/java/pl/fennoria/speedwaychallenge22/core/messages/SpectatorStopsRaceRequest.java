/*
 * Carries a spectator's request to stop one competition's race, together with a code. The user id
 * goes out first, in the UserMessage header. This class then writes the competition id and the
 * code, and its reading constructor takes them back in that same order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * A spectator holding the code asks to stop the race of a competition.
 */
public class SpectatorStopsRaceRequest extends UserMessage
{
	private String competitionId;
	private String code;

	public SpectatorStopsRaceRequest(String competitionId, String userId, String code)
	{
		super(userId);

		this.competitionId = competitionId;
		this.code = code;
	}

	public String getCompetitionId()
	{
		return competitionId;
	}

	public String getCode()
	{
		return code;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(competitionId);
		dataOutputWithArray.writeUTF(code);
	}

	protected SpectatorStopsRaceRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.competitionId = dataInputWithArray.readUTF();
		this.code = dataInputWithArray.readUTF();
	}
}

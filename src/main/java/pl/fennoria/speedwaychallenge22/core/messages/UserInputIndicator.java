/*
 * Sends one user's controls for a race tick of a competition. After the user id header it writes
 * the competition id, then lets IndexedControlsDto write its own fields into the same stream.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * The user's controls at a race tick in a competition.
 */
public class UserInputIndicator extends UserMessage
{
	private String competitionId;
	private IndexedControlsDto indexedControlsDto;

	public UserInputIndicator(String competitionId, String userId, IndexedControlsDto indexedControlsDto)
	{
		super(userId);

		this.competitionId = competitionId;
		this.indexedControlsDto = indexedControlsDto;
	}

	public String getCompetitionId()
	{
		return competitionId;
	}

	public IndexedControlsDto getIndexedControlsDto()
	{
		return indexedControlsDto;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(competitionId);
		indexedControlsDto.writeObject(dataOutputWithArray);
	}

	protected UserInputIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.competitionId = dataInputWithArray.readUTF();
		// The DTO reads its fields straight from this stream, so its write order becomes part of
		// this message's layout and must match its reading constructor.
		this.indexedControlsDto = new IndexedControlsDto(dataInputWithArray);
	}
}

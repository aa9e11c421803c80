/*
 * Carries a competition id and a heat number alongside the user id handed to UserMessage. The
 * written order is competition id then heat number, which differs from the constructor's parameter
 * order, and writeObject here does not write the user id.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class ReadyToRaceIndicator extends UserMessage
{
	private String competitionId;
	private int heatNo;

	public ReadyToRaceIndicator(String competitionId,
								int heatNo,
								String userId)
	{
		super(userId);

		this.competitionId = competitionId;
		this.heatNo = heatNo;
	}

	public String getCompetitionId()
	{
		return competitionId;
	}

	public int getHeatNo()
	{
		return heatNo;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(competitionId);
		dataOutputWithArray.writeInt(heatNo);
	}

	protected ReadyToRaceIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.competitionId = dataInputWithArray.readUTF();
		this.heatNo = dataInputWithArray.readInt();
	}
}

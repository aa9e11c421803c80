/*
 * Carries a competition id and the sender's current time, with the user id handed to UserMessage.
 * writeObject writes the competition id then the time, and the reading constructor reads them in
 * that order after the base class has read its part; the user id is not written here.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class PingTimeRequest extends UserMessage
{
	private String competitionId;
	private long currentTime;

	public PingTimeRequest(String competitionId,
						   String userId,
						   long currentTime)
	{
		super(userId);

		this.competitionId = competitionId;
		this.currentTime = currentTime;
	}

	public String getCompetitionId()
	{
		return competitionId;
	}

	public long getCurrentTime()
	{
		return currentTime;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(competitionId);
		dataOutputWithArray.writeLong(currentTime);
	}

	protected PingTimeRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.competitionId = dataInputWithArray.readUTF();
		this.currentTime = dataInputWithArray.readLong();
	}
}

package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks how many users and competitions the server has.
 */
public class GetServerStatsRequest extends UserMessage
{
	public GetServerStatsRequest(String userId)
	{
		super(userId);
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected GetServerStatsRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}

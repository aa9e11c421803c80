/*
 * Asks for one user's stored saves by sending only the int user id, which the stream constructor
 * reads back after the base constructor; unlike the UserMessage requests, the id here is numeric.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks for the user's save files stored on the server.
 */
public class GetSaveFilesListRequest extends OnlineMessage
{
	private int userId;

	public GetSaveFilesListRequest(int userId)
	{
		this.userId = userId;
	}

	public int getUserId()
	{
		return userId;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
	}

	protected GetSaveFilesListRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.userId = dataInputWithArray.readInt();
	}
}

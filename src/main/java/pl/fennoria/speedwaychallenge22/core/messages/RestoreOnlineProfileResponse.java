/*
 * Answers with a numeric user id, a flag for whether backing up is possible, and an error message,
 * all held in final fields. writeObject writes them as int, boolean and UTF string in that order.
 * The reading constructor assigns the final fields from the input in the same order, after
 * OnlineMessage has read its own part.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class RestoreOnlineProfileResponse extends OnlineMessage
{
	private final int userId;
	private final boolean ableToBackup;
	private final String errorMessage;

	public RestoreOnlineProfileResponse(int userId, boolean ableToBackup, String errorMessage)
	{
		this.userId = userId;
		this.ableToBackup = ableToBackup;
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public int getUserId()
	{
		return userId;
	}

	public boolean isAbleToBackup()
	{
		return ableToBackup;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
		dataOutputWithArray.writeBoolean(ableToBackup);
		dataOutputWithArray.writeUTF(errorMessage);
	}

	protected RestoreOnlineProfileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.userId = dataInputWithArray.readInt();
		this.ableToBackup = dataInputWithArray.readBoolean();
		this.errorMessage = dataInputWithArray.readUTF();
	}
}

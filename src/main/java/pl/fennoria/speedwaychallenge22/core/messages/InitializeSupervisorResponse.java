/*
 * Supervisor reply with three fields written as the version int, the ServerStatus ordinal and the
 * error text; the reading constructor restores them in that order and converts the status with
 * ServerStatus.fromIndex.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.ServerStatus;

/**
 * Supervisor answer: the newest app version, the server status and the text to show when it is not enabled.
 */
public class InitializeSupervisorResponse extends OnlineMessage
{
	private int versionNumber;
	private ServerStatus serverStatus;
	/**
	 * Written with writeUTF whatever the status is, so it must be non-null even when there is
	 * nothing to show.
	 */
	private String serverErrorText;

	public InitializeSupervisorResponse(int versionNumber, ServerStatus serverStatus, String serverErrorText)
	{
		this.versionNumber = versionNumber;
		this.serverStatus = serverStatus;
		this.serverErrorText = serverErrorText;
	}

	public int getVersionNumber()
	{
		return versionNumber;
	}

	public ServerStatus getServerStatus()
	{
		return serverStatus;
	}

	public String getServerErrorText()
	{
		return serverErrorText;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(versionNumber);
		// The status ordinal depends on the ServerStatus declaration order being the same on both
		// sides.
		dataOutputWithArray.writeInt(serverStatus.ordinal());
		dataOutputWithArray.writeUTF(serverErrorText);
	}

	protected InitializeSupervisorResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.versionNumber = dataInputWithArray.readInt();
		this.serverStatus = ServerStatus.fromIndex(dataInputWithArray.readInt());
		this.serverErrorText = dataInputWithArray.readUTF();
	}
}

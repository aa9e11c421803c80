/*
 * Game server answer with five fields in a fixed wire order: the int user id, the disabled flag,
 * the reason string, then the backup and UDP flags; the reading constructor mirrors that order
 * exactly.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Game server answer to InitializeGameRequest: the user's id, whether the account is disabled (and why),
 * whether it may back up its profile and whether the race positions may come over UDP.
 */
public class InitializeGameResponse extends OnlineMessage
{
	/**
	 * An int, unlike the String id passed to UserMessage constructors.
	 */
	private int userId;
	private boolean disabled;
	/**
	 * Sent with writeUTF even when disabled is false, so it must be non-null whatever the flag
	 * says.
	 */
	private String disabledReason;
	private boolean ableToBackup;
	private boolean canUseUdpConnection;

	public InitializeGameResponse(int userId,
	                              boolean disabled,
	                              String disabledReason,
	                              boolean ableToBackup,
	                              boolean canUseUdpConnection)
	{
		this.userId = userId;
		this.disabled = disabled;
		this.disabledReason = disabledReason;
		this.ableToBackup = ableToBackup;
		this.canUseUdpConnection = canUseUdpConnection;
	}

	public int getUserId()
	{
		return userId;
	}

	public boolean isDisabled()
	{
		return disabled;
	}

	public String getDisabledReason()
	{
		return disabledReason;
	}

	public boolean isAbleToBackup()
	{
		return ableToBackup;
	}

	public boolean canUseUdpConnection()
	{
		return canUseUdpConnection;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(userId);
		dataOutputWithArray.writeBoolean(disabled);
		// writeUTF prefixes a two-byte length and fails for text longer than 65535 encoded bytes.
		dataOutputWithArray.writeUTF(disabledReason);
		dataOutputWithArray.writeBoolean(ableToBackup);
		dataOutputWithArray.writeBoolean(canUseUdpConnection);
	}

	protected InitializeGameResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Each read must match the write order; the three booleans are one byte each, so swapping
		// two of them would still parse but give wrong values.
		this.userId = dataInputWithArray.readInt();
		this.disabled = dataInputWithArray.readBoolean();
		this.disabledReason = dataInputWithArray.readUTF();
		this.ableToBackup = dataInputWithArray.readBoolean();
		this.canUseUdpConnection = dataInputWithArray.readBoolean();
	}
}

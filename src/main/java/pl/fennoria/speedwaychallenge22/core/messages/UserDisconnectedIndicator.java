/*
 * Announces that a player left the competition. It identifies him by start position rather than by
 * user id, since this is not a UserMessage, and says whether his rider was taken off the track;
 * both fields are written and read in this order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * A player left the competition; his rider may also be taken off the track.
 */
public class UserDisconnectedIndicator extends OnlineMessage
{
	private int playerStartPosition;
	/**
	 * When this is false, the rider stays on the track even though his player has gone.
	 */
	private boolean riderRemovedFromRace;

	public UserDisconnectedIndicator(int playerStartPosition, boolean riderRemovedFromRace)
	{
		this.playerStartPosition = playerStartPosition;
		this.riderRemovedFromRace = riderRemovedFromRace;
	}

	public int getPlayerStartPosition()
	{
		return playerStartPosition;
	}

	public boolean isRiderRemovedFromRace()
	{
		return riderRemovedFromRace;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(playerStartPosition);
		dataOutputWithArray.writeBoolean(riderRemovedFromRace);
	}

	protected UserDisconnectedIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.playerStartPosition = dataInputWithArray.readInt();
		this.riderRemovedFromRace = dataInputWithArray.readBoolean();
	}
}

/*
 * Session-opening request that adds one field to the UserMessage base: the distribution store,
 * sent as its enum ordinal.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.DistributionStore;

/**
 * First message to the game server: opens the session of the user's token.
 */
public class InitializeGameRequest extends UserMessage
{
	private DistributionStore distributionStore;

	public InitializeGameRequest(String userId, DistributionStore distributionStore)
	{
		super(userId);

		this.distributionStore = distributionStore;
	}

	public DistributionStore getDistributionStore()
	{
		return distributionStore;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// The ordinal ties the wire to the declaration order of DistributionStore, so reordering
		// its constants changes what the other side decodes; fromIndex maps the int back when
		// reading.
		dataOutputWithArray.writeInt(distributionStore.ordinal());
	}

	protected InitializeGameRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.distributionStore = DistributionStore.fromIndex(dataInputWithArray.readInt());
	}
}

/*
 * Opening supervisor request that extends OnlineMessage directly, so it carries no user id; it
 * writes two ints, the DistributionStore ordinal and then the Language ordinal.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge22.core.enums.Language;

/**
 * First message to the supervisor server: the store the app comes from and the user's language.
 */
public class InitializeSupervisorRequest extends OnlineMessage
{
	private DistributionStore distributionStore;
	private Language language;

	public InitializeSupervisorRequest(DistributionStore distributionStore, Language language)
	{
		this.distributionStore = distributionStore;
		this.language = language;
	}

	public DistributionStore getDistributionStore()
	{
		return distributionStore;
	}

	public Language getLanguage()
	{
		return language;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// Both enums travel by ordinal, so each side needs the same constant order; fromIndex
		// turns the ints back in the reading constructor.
		dataOutputWithArray.writeInt(distributionStore.ordinal());
		dataOutputWithArray.writeInt(language.ordinal());
	}

	protected InitializeSupervisorRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Store first, language second, matching writeObject; both are ints, so a swap would parse
		// silently.
		this.distributionStore = DistributionStore.fromIndex(dataInputWithArray.readInt());
		this.language = Language.fromIndex(dataInputWithArray.readInt());
	}
}

/*
 * Declares the name, description and per-track earned check that RewardCatalog.findReward queries.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base;

import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

public class RewardInfo
{
	public String getName()
	{
		throw null;
	}
	public String getDescription()
	{
		throw null;
	}
	public boolean isEarned(Track track)
	{
		throw null;
	}
}

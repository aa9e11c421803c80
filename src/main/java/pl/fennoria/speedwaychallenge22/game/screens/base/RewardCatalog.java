/*
 * Returns the first reward in the rewards array whose isEarned accepts the track, or null when
 * none does.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base;

import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

public class RewardCatalog
{
	private static final RewardInfo[] rewards = new RewardInfo[0];
	
	public static RewardInfo findReward(Track track)
	{
		for (RewardInfo reward : rewards)
		{
			if (reward.isEarned(track))
			{
				return reward;
			}
		}
		
		return null;
	}
}

package app.challenge;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;

/**
 * Identifies the challenge that was attempted and the difficulty it was played at.
 */
public interface ChallengeAttempt
{
	/**
	 * ChallengeList.submit uses this id to look up the challenge, so it must match a listed
	 * challenge id.
	 */
	int getChallengeId();
	Difficulty getDifficulty();
}

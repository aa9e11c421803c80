/*
 * Holds a challenge's id, base reward points, track and rider array, and leaves the success check,
 * reward creation and rule list to subclasses. The name and description are looked up through the
 * translator with keys built from the id, so each id needs its own translation entries.
 */
package app.challenge;

import java.util.ArrayList;

import app.game.factory.GameFactory;
import app.match.model.GameState;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

/** A challenge on a track with given riders, rewarded with points scaled by difficulty. */
public abstract class Challenge
{
	private final Competitor[] riders;
	private final int basePoints;
	protected int challengeId;
	protected Track track;
	
	public Challenge(int challengeId, int points, Track track, Competitor... riders)
	{
		this.challengeId = challengeId;
		this.basePoints = points;
		this.track = track;
		// The varargs array is kept as passed, without copying. getRider throws
		// ArrayIndexOutOfBoundsException for an index outside it.
		this.riders = riders;
	}
	
	public String getDescription(Translator translator)
	{
		return translator.translate("ChallengeDescription_" + challengeId);
	}
	
	public int getChallengeId() {
		return challengeId;
	}

	public String getName(Translator translator)
	{
		return translator.translate("ChallengeName_" + challengeId);
	}
	
	protected Competitor getRider(int index)
	{
		return riders[index];
	}
	
	protected int getRiderCount()
	{
		return riders.length;
	}
	
	/**
	 * Easy halves the base and truncates it, Normal keeps it and Hard doubles it: 1000 gives 500,
	 * 1000 and 2000. An odd base of 1001 gives 500 on Easy.
	 */
	public int getPoints(Difficulty difficulty)
	{
		switch (difficulty)
		{
		case Easy:
			return (int) (basePoints * 0.5f);
		case Normal:
			return basePoints;
		case Hard:
			return basePoints * 2;
		default:
			return basePoints;
		}
	}
	
	public Track getTrack()
	{
		return track;
	}
	
	public abstract boolean isSatisfiedBy(ChallengeAttempt challengeAttempt);

	public abstract RaceSetup createReward(GameState gameState, Difficulty difficulty, GameFactory gameFactory);

	public boolean hasNoRules()
	{
		return getRules().size() == 0;
	}

	public abstract ArrayList<pl.fennoria.speedwaychallenge22.core.model.common.Competitor> getRules();

}

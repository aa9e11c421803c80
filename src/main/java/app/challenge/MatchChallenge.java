/*
 * A played match that also serves as a ChallengeAttempt. It carries the challenge id and
 * difficulty so ChallengeList.submit can look up the challenge and report completion, while the
 * rest of its behaviour comes from LineupPreparer.
 */
package app.challenge;

import app.match.model.LineupPreparer;
import app.match.model.MatchRules;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class MatchChallenge extends LineupPreparer implements ChallengeAttempt
{
	private int challengeId;
	private Difficulty difficulty;
	
	public MatchChallenge(int challengeId, MatchRules rules, Track track, GameDate date, Team[] teams, Difficulty difficulty)
	{
		super(rules, track, date, teams);
		
		this.challengeId = challengeId;
		this.difficulty = difficulty;
	}
	
	@Override
	public String getTitle(Translator translator)
	{
		// Every challenge match shares this one title key, unlike Challenge's names, whose keys
		// include the id.
		return translator.translate("ChallengeMatch");
	}
	
	@Override
	public int getChallengeId() {
		return challengeId;
	}
	
	@Override
	public int getRaceType() {
		return 0;
	}
	
	@Override
	public Difficulty getDifficulty() {
		return difficulty;
	}
}

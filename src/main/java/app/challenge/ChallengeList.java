/*
 * Builds a fixed catalogue of twenty-three team-match challenges at construction and routes
 * accepted attempts to a subclass hook. The constructor stores the catalogs first because
 * createChallenges looks up tracks, teams and riders through them. Each entry is an anonymous
 * TeamMatch whose acceptsPlayer inspects the LineupPreparer it is given. submit finds a challenge
 * with findById, asks it isSatisfiedBy, and calls onCompleted only on success. rewardFor passes
 * the shared GameState to the challenge's createReward.
 */
package app.challenge;

import app.log.Logger;
import app.match.model.CityCatalog;
import app.match.model.CompetitorBase;
import app.match.model.LoadListener;
import app.match.model.GameState;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import app.game.factory.GameFactory;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;

public abstract class ChallengeList
{
	private final CompetitorBase riderFactory;
	private final CityCatalog cityCatalog;
	private final ArrayList<Challenge> challenges;
	private final LoadListener repository;
	private final GameState gameState;
	
	public ChallengeList(GameState gameState, CompetitorBase riderFactory, CityCatalog cityCatalog, LoadListener repository)
	{
		this.gameState = gameState;
		this.riderFactory = riderFactory;
		this.cityCatalog = cityCatalog;
		this.repository = repository;

		// The list is created before createChallenges runs, because that method appends to it.
		this.challenges = new ArrayList<Challenge>();
		
		// Any exception from a lookup is logged rather than thrown, so the object is still built.
		// The list then holds only the challenges added before the failure.
		try
		{
			createChallenges();
		}
		catch (Exception e)
		{
			Logger.error("Error while creating challenges", e);
		}
	}

	/**
	 * Ids run 1 to 23 in insertion order. Base points are 1000 for ids 1–8, 3000 for 9–16 and 6000
	 * for 17–23. In each body, getRider(i) returns the i-th rider passed after the team array and
	 * the following argument.
	 */
	private void createChallenges() throws Exception
	{
		challenges.add(new TeamMatch(1, 1000, cityCatalog.findTrack("Wrocław"), new Team[] {repository.findTeam("Wrocław"), repository.findTeam("Leszno")}, 1, riderFactory.findRider("David", "Lebeggo"), riderFactory.findRider("Tai", "Doffinwen"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Competitor home = getRider(0);
				Competitor away = getRider(1);
				
				// Counts heats where the first rider scores more than the second, skipping heats
				// that lack either rider. Two such heats plus at least 10 points for the first
				// rider pass, for example heat scores of 3–2 and 2–1 with 11 points in total.
				int higherResultCount = 0;
				for (Heat2 heat : match.getHeats())
				{
					RaceStanding hi = heat.getStanding(home);
					RaceStanding ai = heat.getStanding(away);
					if (hi != null && ai != null)
					{
						if (hi.getScore() > ai.getScore())
						{
							higherResultCount++;
						}
					}
				}
				
				return higherResultCount >= 2 && match.getRiderPoints(home) >= 10;
			}
		});
		
		challenges.add(new TeamMatch(2, 1000, cityCatalog.findTrack("Lublin"), new Team[] {repository.findTeam("Lublin"), repository.findTeam("Grudziądz")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				HeatSlot lhs = match.getSlot(match.getHomeTeam());
				// Each side keeps only the riders for which isWithin21(2022) holds. If either
				// filtered list is empty, the loops never reject and the check passes.
				ArrayList<Competitor> lhsNative = new ArrayList<>();
				for (Competitor r : lhs.getRiders())
				{
					if (r.isWithin21(2022))
					{
						lhsNative.add(r);
					}
				}
				
				HeatSlot ahs = match.getSlot(match.getTeam(1));
				ArrayList<Competitor> ahsNative = new ArrayList<>();
				for (Competitor r : ahs.getRiders())
				{
					if (r.isWithin21(2022))
					{
						ahsNative.add(r);
					}
				}
				
				// Fails as soon as any kept home rider finishes ahead of any kept rider of team
				// index 1 in the same heat, as judged by isFinishAheadOf.
				for (Heat2 h : match.getHeats())
				{
					for (Competitor ar : ahsNative)
					{
						RaceStanding ars = h.getStanding(ar);
						if (ars != null)
						{
							for (Competitor lr : lhsNative)
							{
								RaceStanding lrs = h.getStanding(lr);
								if (lrs != null)
								{
									if (lrs.getState().isFinishAheadOf(ars.getState()))
									{
										return false;
									}
								}
							}
						}
					}
				}
				
				return true;
			}
		});
		
		challenges.add(new TeamMatch(3, 1000, cityCatalog.findTrack("Gorzów Wlkp."), new Team[] {repository.findTeam("Gorzów Wlkp."), repository.findTeam("Wrocław")}, 1, riderFactory.findRider("Bartłomiej", "Wakolski"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Competitor rider = getRider(0);
				return match.isWon() && match.getRiderPoints(rider) >= 10;
			}
		});
		
		challenges.add(new TeamMatch(4, 1000, cityCatalog.findTrack("Leszno"), new Team[] {repository.findTeam("Leszno"), repository.findTeam("Gorzów Wlkp.")}, 1, riderFactory.findRider("Patrick", "Nahsen"), riderFactory.findRider("Anders", "Somthen"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Competitor lhsRider = getRider(0);
				Competitor awayRider = getRider(1);
				return match.getRiderPoints(lhsRider) >= 10 && match.getRiderPoints(awayRider) >= 10 && match.isWon();
			}
		});
		
		challenges.add(new TeamMatch(5, 1000, cityCatalog.findTrack("Częstochowa"), new Team[] {repository.findTeam("Częstochowa"), repository.findTeam("Ostrów Wlkp.")}, 1, riderFactory.findRider("Grzegorz", "Lawasek"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Team lhs = match.getTeam(1);
				for (Heat2 h : match.getHeats())
				{
					RaceStanding hrs1 = h.getTeamStanding(lhs, 1);
					RaceStanding hrs2 = h.getTeamStanding(lhs, 2);
					// Because && binds tighter than ||, either of team index 1's two standings
					// that is present and isRunning rejects the attempt. Only after all heats pass
					// must the given rider be the match's best rider.
					if (hrs1 != null && hrs1.isRunning() || hrs2 != null && hrs2.isRunning())
					{
						return false;
					}
				}
				
				return match.isBestRider(getRider(0));
			}
		});
		
		challenges.add(new TeamMatch(6, 1000, cityCatalog.findTrack("Toruń"), new Team[] {repository.findTeam("Toruń"), repository.findTeam("Lublin")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				// The lead rider of team index 1's slot needs at least 12 points, and the match
				// must satisfy isWonBy(16).
				Competitor rider = match.getSlot(match.getTeam(1)).getLeadRider();
				return match.isWonBy(16) && match.getRiderPoints(rider) >= 12;
			}
		});
		
		challenges.add(new TeamMatch(7, 1000, cityCatalog.findTrack("Grudziądz"), new Team[] {repository.findTeam("Grudziądz"), repository.findTeam("Toruń")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				// Rejects if any home-team rider reaches 10 points. Only then is the 24-point
				// margin checked.
				for (Competitor rider : match.getHomeTeam().getRiders())
				{
					if (match.getRiderPoints(rider) >= 10)
					{
						return false;
					}
				}
				
				return match.isWonBy(24);
			}
		});
		
		challenges.add(new TeamMatch(8, 1000, cityCatalog.findTrack("Ostrów Wlkp."), new Team[] {repository.findTeam("Ostrów Wlkp."), repository.findTeam("Częstochowa")}, 1, riderFactory.findRider("Jakub", "Simkowiak"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				// Counts a streak from the first played heat. The loop stops at the first heat the
				// rider did not win or that has no winner, so only wins in the first three played
				// heats pass. Wins in heats 1, 2, 4 and 5 give a streak of 2 and fail. Riders are
				// compared by reference.
				int afterStreakCurrent = 0;
				Competitor rider = getRider(0);
				for (Heat2 h : match.getPlayedHeats())
				{
					RaceStanding winner = h.getWinner();
					if (winner == null || winner.getRider() != rider)
					{
						break;
					}
					
					afterStreakCurrent += 1;
					if (afterStreakCurrent == 3)
					{
						return true;
					}
				}
				
				return false;
			}
		});
		
		challenges.add(new TeamMatch(9, 3000, cityCatalog.findTrack("Zielona Góra"), new Team[] {repository.findTeam("Zielona Góra"), repository.findTeam("Bydgoszcz")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				// Team index 1 must score 50 or more.
				return match.getTeamScore(match.getTeam(1)) >= 50;
			}
		});
		
		challenges.add(new TeamMatch(10, 3000, cityCatalog.findTrack("Krosno"), new Team[] {repository.findTeam("Krosno"), repository.findTeam("Gniezno")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				if (match.isWon())
				{
					// After a win, both teams' scores after heat 13 must be equal.
					Heat2 heat = match.getHeat(13);
					return match.getScoreAfter(match.getHomeTeam(), heat) == match.getScoreAfter(match.getTeam(1), heat);
				}
				else
				{
					return false;
				}
			}
		});
		
		challenges.add(new TeamMatch(11, 3000, cityCatalog.findTrack("Rybnik"), new Team[] {repository.findTeam("Rybnik"), repository.findTeam("Landshut")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Team lhs = match.getHomeTeam();
				Team away = match.getTeam(1);
				int heatsGot = 0;
				for (Heat2 heat : match.getHeats())
				{
					// Counts heats where both teams scored the same points. Ten or more such heats
					// pass.
					if (heat.getTeamPoints(lhs) == heat.getTeamPoints(away))
					{
						heatsGot += 1;
					}
				}
				
				return heatsGot >= 10;
			}
		});
		
		challenges.add(new TeamMatch(12, 3000, cityCatalog.findTrack("Gdańsk"), new Team[] {repository.findTeam("Gdańsk"), repository.findTeam("Rybnik")}, 1, riderFactory.findRider("Krystian", "Pieszczek"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				if (match.isWon())
				{
					// After a win, the rider must be the best overall and ride in heat 15, and
					// team index 1 must take exactly 5 points in that heat.
					Heat2 final1 = match.getHeat(15);
					Competitor rider = getRider(0);
					return match.isBestRider(rider) && final1.getStanding(rider) != null && final1.getTeamPoints(match.getTeam(1)) == 5;
				}
				else
				{
					return false;
				}
			}
		});
		
		challenges.add(new TeamMatch(13, 3000, cityCatalog.findTrack("Bydgoszcz"), new Team[] {repository.findTeam("Bydgoszcz"), repository.findTeam("Łódź")}, 1, riderFactory.findRider("Luke", "Kerber"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				return match.isBestRider(getRider(0)) && match.isWon();
			}
		});
		
		challenges.add(new TeamMatch(14, 3000, cityCatalog.findTrack("Łódź"), new Team[] {repository.findTeam("Łódź"), repository.findTeam("Gdańsk")}, 1, riderFactory.findRider("Jakub", "Majróg"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Competitor rider = getRider(0);
				Team awayTeam = match.getTeam(1);
				Heat2 h14 = match.getHeat(14);
				Heat2 h15 = match.getHeat(15);
				// The rider must appear in both heat 14 and heat 15, and team index 1 must score
				// exactly 5 in each.
				return h14.getStanding(rider) != null && h15.getStanding(rider) != null && h14.getTeamPoints(awayTeam) == 5 && h15.getTeamPoints(awayTeam) == 5;
			}
		});
		
		challenges.add(new TeamMatch(15, 3000, cityCatalog.findTrack("Gniezno"), new Team[] {repository.findTeam("Gniezno"), repository.findTeam("Krosno")}, 1, riderFactory.findRider("Oskar", "Fajfer"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Competitor rider = getRider(0);
				// Fails once points plus bonus points exceed 4. A rider with 3 points and 1 bonus
				// passes; one with 4 points and 1 bonus does not. The next challenge uses the same
				// test with a limit of 5.
				return match.getRiderPoints(rider) + match.getBonusPoints(rider) <= 4;
			}
		});
		
		challenges.add(new TeamMatch(16, 3000, cityCatalog.findTrack("Landshut"), new Team[] {repository.findTeam("Landshut"), repository.findTeam("Zielona Góra")}, 1, riderFactory.findRider("Mads", "Nahsen"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Competitor rider = getRider(0);
				return match.getRiderPoints(rider) + match.getBonusPoints(rider) <= 5;
			}
		});
		
		challenges.add(new TeamMatch(17, 6000, cityCatalog.findTrack("Tarnów"), new Team[] {repository.findTeam("Tarnów"), repository.findTeam("Rzeszów")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				if (match.isWon())
				{
					Team awayTeam = match.getTeam(1);
					int score = 0;
					// After a win, counts heats where team index 1 scored exactly 5. Six such
					// heats are needed.
					for (Heat2 heat : match.getHeats())
					{
						if (heat.getTeamPoints(awayTeam) == 5)
						{
							score += 1;
						}
					}
					
					return score >= 6;
				}
				else
				{
					return false;
				}
			}
		});
		
		challenges.add(new TeamMatch(18, 6000, cityCatalog.findTrack("Opole"), new Team[] {repository.findTeam("Opole"), repository.findTeam("Poznań")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Team lhsTeam = match.getHomeTeam();
				// Needs a win with the home team held to 29 points or fewer.
				return match.isWon() && match.getTeamScore(lhsTeam) <= 29;
			}
		});
		
		challenges.add(new TeamMatch(19, 6000, cityCatalog.findTrack("Rawicz"), new Team[] {repository.findTeam("Rawicz"), repository.findTeam("Piła")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Team away = match.getTeam(1);
				// In heats 1 to 8, neither of team index 1's first two standings may be a
				// replacement entry. Absent standings are ignored.
				for (int i = 1; i <= 8; i++)
				{
					Heat2 heat = match.getHeat(i);
					RaceStanding hrs1 = heat.getTeamStanding(away, 1);
					RaceStanding hrs2 = heat.getTeamStanding(away, 2);
					if (hrs1 != null && heat.isReplacement(hrs1.getEntry()) || hrs2 != null && heat.isReplacement(hrs2.getEntry()))
					{
						return false;
					}
				}
				
				Heat2 exh = match.getHeat(8);
				int lhsScore = match.getScoreAfter(match.getHomeTeam(), exh);
				int awayScore = match.getScoreAfter(away, exh);
				// After heat 8, team index 1 must lead by at least 14: home 17 and away 31 passes,
				// while away 30 fails.
				if (awayScore < lhsScore + 14)
				{
					return false;
				}
				
				return true;
			}
		});
		
		challenges.add(new TeamMatch(20, 6000, cityCatalog.findTrack("Daugavpils"), new Team[] {repository.findTeam("Daugavpils"), repository.findTeam("Rawicz")}, 1, riderFactory.findRider("Steven", "Regot"), riderFactory.findRider("Bradley", "Dilson-Weal"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				int sharedRacesCount = 0;
				Competitor rider1 = getRider(0);
				Competitor rider2 = getRider(1);
				Team lhs = match.getHomeTeam();
				Team away = match.getTeam(1);
				for (Heat2 heat : match.getHeats())
				{
					// Any heat where the home team outscores team index 1 rejects at once.
					// Otherwise, heats where both given riders have a standing are counted, and
					// three are needed.
					if (heat.getTeamPoints(lhs) > heat.getTeamPoints(away))
					{
						return false;
					}
					
					RaceStanding firstStanding = heat.getStanding(rider1);
					if (heat.getStanding(rider2) != null && firstStanding != null)
					{
						sharedRacesCount += 1;
					}
				}
				
				return sharedRacesCount >= 3;
			}
		});
		
		challenges.add(new TeamMatch(21, 6000, cityCatalog.findTrack("Rzeszów"), new Team[] {repository.findTeam("Rzeszów"), repository.findTeam("Opole")}, 1, riderFactory.findRider("Oskar", "Lopis"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				int matchesCount = 0;
				Competitor rider = getRider(0);
				for (Heat2 heat : match.getHeats())
				{
					// Counts the rider's heats and rejects if the teammate returned by
					// findTeammate scored less than the rider in any of them. Exactly five heats
					// are needed, so four or six fail.
					if (heat.containsRider(rider))
					{
						matchesCount += 1;
						
						RaceStanding rs = heat.getStanding(rider);
						RaceStanding rs2 = heat.findTeammate(rs);
						if (rs2 != null && rs2.getScore() < rs.getScore())
						{
							return false;
						}
					}
				}
				
				return matchesCount == 5;
			}
		});
		
		challenges.add(new TeamMatch(22, 6000, cityCatalog.findTrack("Poznań"), new Team[] {repository.findTeam("Poznań"), repository.findTeam("Tarnów")}, 1, riderFactory.findRider("Piotr", "Pióro"), riderFactory.findRider("Patryk", "Rolnicki"), riderFactory.findRider("Mateusz", "Gzyl"), riderFactory.findRider("Piotr", "Świercz"), riderFactory.findRider("Patryk", "Zieliński"))
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				if (match.isWon())
				{
					// All five listed riders must be in team index 1's slot, and one missing rider
					// rejects. A win is also required, and their points must sum to at least 28,
					// for example 8+7+6+4+3.
					HeatSlot lhsSlot = match.getSlot(match.getTeam(1));
					int totalLevel = 0;
					for (int i = 0; i < getRiderCount(); i++)
					{
						Competitor rider = getRider(i);
						if (lhsSlot.contains(rider))
						{
							totalLevel += match.getRiderPoints(rider);
						}
						else
						{
							return false;
						}
					}
					
					return totalLevel >= 28;
				}
				else
				{
					return false;
				}
			}
		});
		
		challenges.add(new TeamMatch(23, 6000, cityCatalog.findTrack("Piła"), new Team[] {repository.findTeam("Piła"), repository.findTeam("Daugavpils")}, 1)
		{
			@Override
			public boolean acceptsPlayer(LineupPreparer match)
			{
				Team away = match.getTeam(1);
				// Team index 1 must reach 54 points.
				return match.getTeamScore(away) >= 54;
			}
		});
	}
	
	/**
	 * Unknown ids are ignored. onCompleted runs only when the challenge accepts the attempt, and
	 * it receives the attempt's own difficulty.
	 */
	public void submit(ChallengeAttempt learned)
	{
		Challenge challenge = findById(learned.getChallengeId());
		if (challenge != null && challenge.isSatisfiedBy(learned))
		{
			onCompleted(challenge, learned.getDifficulty());
		}
	}
	
	protected abstract void onCompleted(Challenge challenge, Difficulty difficulty);
	
	public Challenge findById(int id)
	{
		// A linear scan that returns the first match, so with repeated ids later entries are never
		// found. Null means no challenge has that id.
		for (Challenge ch : challenges)
		{
			if (ch.getChallengeId() == id)
			{
				return ch;
			}
		}
		
		return null;
	}

	public ArrayList<Challenge> getChallenges()
	{
		// Returns the live list, so changes made by callers affect findById and submit.
		return challenges;
	}

	public RaceSetup rewardFor(Challenge challenge, Difficulty difficulty, GameFactory gameFactory)
	{
		return challenge.createReward(gameState, difficulty, gameFactory);
	}
	
	public boolean hasDuplicateIds()
	{
		// Compares every pair once, logs the first repeated id and stops. An empty or one-element
		// list returns false.
		for (int i = 0; i < challenges.size(); i++)
		{
			Challenge ci = challenges.get(i);
			for (int j = i + 1; j < challenges.size(); j++)
			{
				Challenge cj = challenges.get(j);
				if (ci.getChallengeId() == cj.getChallengeId())
				{
					Logger.warn("Repeated challenge id: " + ci.getChallengeId());
					return true;
				}
			}
		}
		
		return false;
	}
}

/*
 * Builds and fills a career's season schedules: loadSeason creates the round objects in each
 * division's StageSchedule, and the public match creators add matches as the season goes on, each
 * one prepared and then added to its own round. Subclasses supply the data side: round and barrage
 * numbers, playoff rounds, concrete matches and team assignments. The public match creators catch
 * any exception, log it and return what they have.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import app.log.Logger;
import app.match.model.Career;
import app.match.model.Club;
import app.match.model.Division;
import app.match.model.Team;
import app.match.model.Match;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;

public abstract class RoundScheduler {

    protected final Career career;

    public RoundScheduler(Career career) {
        this.career = career;
    }

    /**
     * Fills one team into the first match of the playoff round with the given type, index 1 and
     * match number. An empty home slot takes the team and the match is prepared again, with the
     * team's position passed as winnerId; otherwise away slot 1 takes it, with the position passed
     * as loserId. The other id stays 0. Throws when the round has no matches or both slots are
     * filled, and a missing round ends in a NullPointerException.
     */
    private void placePlayoffTeam(Random random, StageSchedule championship, PlayoffRoundType semifinal,
                                  Team loser, int matchNumber) throws Exception {
        Round semifinals = championship.findPlayoff(semifinal, 1, matchNumber);
        if (semifinals.getMatchCount() == 0) {
            throw new Exception("Playoff round does not have any matches");
        }

        // put the team into the free slot of the first match: home if empty, otherwise away
        int winnerId = 0, loserId = 0;
        ArrayList<Match> matches = semifinals.getMatches();
        Match match1 = matches.get(0);
        if (match1.getHomeTeam() == null) {
            match1.setHomeTeam(loser);
            match1.prepare(random);
            winnerId = loser.getPosition();
        } else {
            if (match1.getTeam(1) != null) {
                throw new Exception("Home team and away team is not null for playoff match");
            }
            match1.setTeam(loser, 1);
            loserId = loser.getPosition();
        }
        assignTeams(match1, random, winnerId, loserId);
        return;
    }

    /**
     * Create and schedule barrage matches.
     */
    public ArrayList<Match> createBarrageMatches(int seasonId, Division competition, ArrayList<Team> lower, ArrayList<Team> upper) {
        Random random = new Random();
        ArrayList<Match> result = new ArrayList<>();
        try {
            // If generation or scheduling fails part way, matches already scheduled stay in their
            // rounds and are still returned, and the rest are dropped.
            ArrayList<Match> matches = generateBarrages(seasonId, competition, lower, upper);
            for (Match match : matches) {
                scheduleMatch(match, random);
                result.add(match);
            }
        } catch (Exception e) {
            Logger.error("Unable to create barage matches", e);
        }
        return result;
    }

    /**
     * createMatchesAfterSemifinal finds playoff rounds only in the schedules this method fills.
     */
    public void loadSeason(int seasonId) throws SQLiteGdxException {
        for (Club club : career.getClubs()) {
            for (LeagueTeam competition : club.getLeagueTeams()) {
                StageSchedule championship = competition.getSchedule(seasonId);
                // Regular rounds are added without a duplicate check, unlike the playoff and
                // barrage rounds below.
                for (int roundId : regularRoundNumbers(competition.getId())) {
                    championship.addRegularRound(new RegularRound(competition, roundId));
                }
                ArrayList<PlayoffRound> playoffRounds = createPlayoffRounds(competition);
                for (PlayoffRound round : playoffRounds) {
                    if (championship.containsPlayoff(round) == false) {
                        championship.addPlayoff(round);
                    }
                }
                ArrayList<Integer> barrageNumbers = barrageNumbers(competition.getId());
                for (Integer barrageNumber : barrageNumbers) {
                    BarrageRound barrageRound = new BarrageRound(competition, barrageNumber);
                    // A barrage is skipped when one with the same number is already present.
                    if (championship.hasBarrage(barrageRound) == false) {
                        championship.addBarrage(barrageRound);
                    }
                }
            }
            // Junior competitions get regular rounds only; no playoffs or barrages are set up for
            // them here.
            for (JuniorCompetition competition : club.getJuniorCompetitions()) {
                StageSchedule championship = competition.getSchedule(seasonId);
                for (int roundId : juniorRoundNumbers(competition.getId())) {
                    championship.addRegularRound(new RegularRound(competition, roundId));
                }
            }
        }
    }

    /**
     * Create bronze and final matches, or put the teams into them if they already exist.
     *
     * @param semifinal finished semifinal round
     * @param match     semifinal match
     * @param winner    team going to the final
     * @param loser     team going to the bronze match
     * @return list of new matches, or an empty list if existing matches were updated
     */
    public ArrayList<Match> createMatchesAfterSemifinal(PlayoffRound semifinal, Match match, Team winner, Team loser) {
        Random random = new Random();

        int seasonId = match.getScoring().getSeason();
        Division competition = match.getDivision();
        StageSchedule championship = competition.getSchedule(seasonId);
        PlayoffRoundType bronze = PlayoffRoundType.Bronze;
        // The bronze slot with index 1 and number 1 picks the path: if it has no matches yet, all
        // four matches are created here; otherwise the teams are placed into the existing ones. An
        // absent slot fails inside the try and ends in the log with an empty list.
        Round bronzeRound = championship.findPlayoff(bronze, 1, 1);
        try {
            if (bronzeRound.getMatchCount() == 0) {// bronze round is empty
                /** Create new matches and schedule them **/
                ArrayList<Match> matches = new ArrayList<>();
                // The bronze pair goes to the loser and the final pair to the winner, each with
                // match numbers 1 and 2, and all take the semifinal's index as league round.
                matches.add(createPlayoffMatch(seasonId, competition, semifinal.getIndex(), loser, bronze, 1));
                matches.add(createPlayoffMatch(seasonId, competition, semifinal.getIndex(), loser, bronze, 2));
                matches.add(createPlayoffMatch(seasonId, competition, semifinal.getIndex(), winner, PlayoffRoundType.Final, 1));
                matches.add(createPlayoffMatch(seasonId, competition, semifinal.getIndex(), winner, PlayoffRoundType.Final, 2));
                for (Match match2 : matches) {
                    scheduleMatch(match2, random);
                }
                return matches;
            }
            // An exception part way leaves earlier placements in place and later ones undone, and
            // the method still returns an empty list.
            placePlayoffTeam(random, championship, bronze, loser, 1);
            placePlayoffTeam(random, championship, bronze, loser, 2);
            placePlayoffTeam(random, championship, PlayoffRoundType.Final, winner, 1);
            placePlayoffTeam(random, championship, PlayoffRoundType.Final, winner, 2);
        } catch (Exception e) {
            Logger.error("Unable to create or update playoff matches after semifinal", e);
        }
        return new ArrayList<>();
    }

    public ArrayList<Match> createSeniorPlayoffMatches(int seasonId, Division competition, ArrayList<Team> classified) {
        ArrayList<Match> result = new ArrayList<>();
        try {
            // Each match is prepared with its own new Random, while createBarrageMatches shares
            // one.
            ArrayList<Match> matches = generateSeniorPlayoffs(seasonId, new Random(), competition, classified);
            for (Match match : matches) {
                scheduleMatch(match, new Random());
                result.add(match);
            }
        } catch (Exception e) {
            Logger.error("Unable to create senior playoffs competitions", e);
        }
        return result;
    }

    /**
     * The match is prepared first and then appended to the round it reports through getMatchRound;
     * the schedules are not consulted here.
     */
    protected void scheduleMatch(Match match, Random random) throws SQLiteGdxException {
        match.prepare(random);
        match.getMatchRound().addMatch(match);
    }

    protected abstract ArrayList<PlayoffRound> createPlayoffRounds(Division competition) throws SQLiteGdxException;

    protected abstract Match createPlayoffMatch(int seasonId, Division competition, int leagueRound, Team team, PlayoffRoundType type, int matchNo) throws SQLiteGdxException;

    protected abstract ArrayList<Match> generateBarrages(int seasonId, Division competition, ArrayList<Team> lower, ArrayList<Team> upper) throws SQLiteGdxException;

    protected abstract ArrayList<Integer> barrageNumbers(int competitionId) throws SQLiteGdxException;

    protected abstract ArrayList<Integer> regularRoundNumbers(int competitionId) throws SQLiteGdxException;

    protected abstract ArrayList<Integer> juniorRoundNumbers(int competitionId) throws SQLiteGdxException;

    protected abstract void assignTeams(Match match, Random random, int winnerId, int loserId) throws SQLiteGdxException;

    protected abstract ArrayList<Match> generateSeniorPlayoffs(int seasonId, Random random, Division competition, ArrayList<Team> classified) throws SQLiteGdxException;

}

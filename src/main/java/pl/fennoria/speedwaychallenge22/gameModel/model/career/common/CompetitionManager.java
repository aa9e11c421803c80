package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import app.match.model.CompetitorBase;
import app.match.model.Division;
import app.match.model.Match;
import app.match.model.match.GrandPrixMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Substitution;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.GrandPrixResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.IndividualResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.MatchResults;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.RaceResults;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats.TeamStatsSink;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;

/**
 * Results of the career's competitions: lineups, heat results, substitutions and final results,
 * which subclasses store, and the league standings and pairing results worked out from them.
 */
public abstract class CompetitionManager extends PositionResolver {

    /**
     * Races finished while the career is open, by competition id.
     */
    private final HashMap<Integer, Race> finishedRaces = new HashMap<>();

    //<editor-fold desc="Competitions">

    /**
     * Reads the stored lineup into the race; false when none is stored.
     */
    public abstract boolean readLineups(Race race, CompetitorBase riders) throws SQLiteGdxException;

    /**
     * Replays the stored heat results and substitutions into the race.
     */
    public abstract void readHeats(Race race) throws SQLiteGdxException;

    public abstract void saveLineups(Race race);

    public abstract void saveHeatResults(Heat2 heat);

    public abstract void saveSubstitution(int raceNo, Substitution substitution);

    /**
     * Keeps the finished race for the pairing results; subclasses store its result.
     */
    public void saveResults(Race race) throws SQLiteGdxException {
        finishedRaces.put(race.getId(), race);
    }

    /**
     * Takes the rider out of the race's lineup.
     */
    public boolean removeRider(Race race, Competitor rider) {
        return race.removeRider(rider);
    }

    protected abstract boolean removeLineups(Race race);

    //</editor-fold>

    //<editor-fold desc="Stored results">

    protected abstract IndividualResult createIndividualResult(CareerModel career, Competitor[] allRiders);

    protected abstract GrandPrixResult createGrandPrixResult(GrandPrixMatch match, Competitor[] allRiders);

    protected abstract boolean readRaceResults(RaceResults result, CompetitorBase riders);

    protected abstract MatchResults createMatchResults(int year, Team[] allTeams);

    /**
     * Match points the team scored in the stored result of the competition.
     */
    protected abstract int readTeamPoints(int competitionId, int teamId);

    protected abstract void readCountryChampionshipStandings(int year, int raceNo, Standings standings) throws SQLiteGdxException;

    protected abstract void readGrandPrixChallengeStandings(int year, Standings standings) throws SQLiteGdxException;

    protected abstract void readGrandPrixStandings(int year, Standings standings) throws SQLiteGdxException;

    protected abstract void readHelmetChampionshipStandings(int year, HelmetChampionshipType type, Standings standings) throws SQLiteGdxException;

    protected abstract void readWorldJuniorChampionshipStandings(int year, Standings standings) throws SQLiteGdxException;

    //</editor-fold>

    //<editor-fold desc="League">

    /**
     * Regular season standings of the division: league points by place in each ridden match
     * (a shared place shares its points), the bonus for the better aggregate of two matches
     * between the same teams, then match points, then start position.
     */
    public TeamStatsSink createStats(int season, Division division, boolean maxDiffEnabled) {
        TeamStatsSink stats = new TeamStatsSink();
        StageSchedule schedule = division.getSchedule(season);
        if (schedule == null) {
            return stats;
        }
        final app.match.model.Team[] teams = schedule.getTeams();
        final int[] leaguePoints = new int[teams.length];
        final int[] matchPoints = new int[teams.length];
        int[][] aggregate = new int[teams.length][teams.length];
        int[][] meetings = new int[teams.length][teams.length];

        for (Round round : schedule.getAllRounds()) {
            if (!(round instanceof RegularRound)) {
                continue;
            }
            for (Match match : round.getMatches()) {
                if (!match.isFinished()) {
                    continue;
                }
                Team[] matchTeams = match.getTeams();
                int[] index = new int[matchTeams.length];
                int[] score = new int[matchTeams.length];
                for (int i = 0; i < matchTeams.length; i++) {
                    index[i] = indexOf(teams, matchTeams[i]);
                    score[i] = matchTeams[i] != null ? getTeamPoints(match, matchTeams[i]) : 0;
                }
                for (int i = 0; i < matchTeams.length; i++) {
                    if (index[i] < 0) {
                        continue;
                    }
                    int place = 1, shared = 0;
                    for (int j = 0; j < matchTeams.length; j++) {
                        if (score[j] > score[i]) {
                            place++;
                        } else if (score[j] == score[i]) {
                            shared++;
                        }
                    }
                    int points = 0;
                    for (int p = place; p < place + shared; p++) {
                        points += division.pointsForPosition(p);
                    }
                    leaguePoints[index[i]] += points / shared;
                    matchPoints[index[i]] += score[i];
                }
                if (matchTeams.length == 2 && index[0] >= 0 && index[1] >= 0) {
                    aggregate[index[0]][index[1]] += score[0];
                    aggregate[index[1]][index[0]] += score[1];
                    meetings[index[0]][index[1]]++;
                    meetings[index[1]][index[0]]++;
                }
            }
        }

        for (int a = 0; a < teams.length; a++) {
            for (int b = 0; b < teams.length; b++) {
                if (meetings[a][b] == 2 && aggregate[a][b] > aggregate[b][a]) {
                    leaguePoints[a] += division.getBonus();
                }
            }
        }

        ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < teams.length; i++) {
            if (teams[i] != null) {
                order.add(i);
            }
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                if (leaguePoints[a] != leaguePoints[b]) {
                    return Integer.compare(leaguePoints[b], leaguePoints[a]);
                }
                return Integer.compare(matchPoints[b], matchPoints[a]);
            }
        });
        for (int rank = 0; rank < order.size(); rank++) {
            int i = order.get(rank);
            stats.addTeamPositions(teams[i].getId(), 0, rank + 1, i + 1);
        }
        return stats;
    }

    /**
     * The pairing the finished match belongs to (its legs are the matches of the same round kind
     * between the same two teams), ordered by aggregate match points. Place 1 stays empty while
     * a leg is not ridden or the match did not finish while the career was open.
     */
    @Override
    public StageSchedule getDivision(int competitionId) {
        Race race = finishedRaces.get(competitionId);
        if (!(race instanceof Match)) {
            return new StageSchedule(0, 2);
        }
        Match match = (Match) race;
        int season = match.getScoring().getYear();
        StageSchedule result = new StageSchedule(season, 2);
        Team first = match.getTeam(0), second = match.getTeam(1);
        StageSchedule schedule = match.getDivision().getSchedule(season);
        if (first == null || second == null || schedule == null) {
            return result;
        }

        int firstPoints = 0, secondPoints = 0;
        for (Round round : schedule.getAllRounds()) {
            if (round.getLeagueRoundType() != match.getMatchRound().getLeagueRoundType()) {
                continue;
            }
            for (Match leg : round.getMatches()) {
                if (indexOf(leg.getTeams(), first) < 0 || indexOf(leg.getTeams(), second) < 0) {
                    continue;
                }
                if (!leg.isFinished()) {
                    return result;
                }
                firstPoints += getTeamPoints(leg, first);
                secondPoints += getTeamPoints(leg, second);
            }
        }
        if (firstPoints == secondPoints) {
            firstPoints = getTeamPoints(match, first);
            secondPoints = getTeamPoints(match, second);
        }
        boolean firstWins = firstPoints >= secondPoints;
        result.setTeam(1, (app.match.model.Team) (firstWins ? first : second));
        result.setTeam(2, (app.match.model.Team) (firstWins ? second : first));
        return result;
    }

    private int getTeamPoints(Match match, Team team) {
        return match.hasHeats() ? match.getTeamPoints(team) : readTeamPoints(match.getCompetitionId(), team.getId());
    }

    private static int indexOf(Object[] teams, Object team) {
        for (int i = 0; i < teams.length; i++) {
            if (team != null && teams[i] == team) {
                return i;
            }
        }
        return -1;
    }

    //</editor-fold>
}

package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import app.match.model.CompetitorBase;
import app.match.model.Division;
import app.match.model.Match;
import app.match.model.competition.TournamentCompetition;
import app.match.model.match.GrandPrixMatch;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Substitution;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.outcomes.MatchResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ranking.Rankings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.GrandPrixResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.IndividualResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.MatchResults;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.RaceResults;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats.TeamStatsSink;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.table.LeagueTableEntry;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;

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
     * Takes the rider out of the race's lineup; heats already drawn are drawn again without him.
     */
    public boolean removeRider(Race race, Competitor rider) {
        if (!race.removeRider(rider)) {
            return false;
        }
        if (race.hasHeats()) {
            race.createHeats();
        }
        return true;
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

    //<editor-fold desc="Rankings">

    /**
     * The riders' figures in the stored heat results of the meetings of the tournament's season.
     */
    public Rankings computeRankings(int season, Tournament tournament, CompetitorBase riders) {
        Rankings rankings = new Rankings(season);
        pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings edition = tournament.getSeason(season);
        if (edition != null) {
            for (TournamentCompetition meeting : edition.getCompetitions()) {
                addRankings(rankings, meeting.getId(), riders);
            }
        }
        return rankings;
    }

    /**
     * The riders' figures in the stored heat results of the matches of the division's season.
     */
    public Rankings buildRankings(int season, Division division, CompetitorBase riders) {
        Rankings rankings = new Rankings(season);
        StageSchedule schedule = division.getSchedule(season);
        if (schedule != null) {
            for (Match match : schedule.getAllMatches()) {
                addRankings(rankings, match.getId(), riders);
            }
        }
        return rankings;
    }

    /**
     * Counts each stored ride of the competition, and the competition once for every rider who
     * rode in it.
     */
    private void addRankings(Rankings rankings, int competitionId, CompetitorBase riders) {
        RaceResults results = new RaceResults(competitionId);
        if (!readRaceResults(results, riders)) {
            return;
        }
        ArrayList<Competitor> rode = new ArrayList<>();
        for (RaceResults.Ride ride : results.getRides()) {
            rankings.getRow(ride.rider).addRace(getPlace(ride.state), ride.points, ride.bonus ? 1 : 0);
            if (!rode.contains(ride.rider)) {
                rode.add(ride.rider);
            }
        }
        for (Competitor rider : rode) {
            rankings.getRow(rider).addCompetition();
        }
    }

    /**
     * The finishing place of a ride, 0 when the rider did not finish.
     */
    private static int getPlace(RiderState state) {
        switch (state) {
            case Finish1: return 1;
            case Finish2: return 2;
            case Finish3: return 3;
            case Finish4: return 4;
            default: return 0;
        }
    }

    /**
     * The team of the list the rider rides for, or null; the rosters are the current ones.
     */
    public Team resolve(int season, Competitor rider, Team[] teams) {
        for (Team team : teams) {
            if (team != null && team.hasRider(rider)) {
                return team;
            }
        }
        return null;
    }

    /**
     * The match points of the teams of the match, in the match's team order.
     */
    public MatchResult findResult(Match match) {
        Team[] teams = match.getTeams();
        int[] points = new int[teams.length];
        for (int i = 0; i < teams.length; i++) {
            points[i] = teams[i] != null ? getTeamPoints(match, teams[i]) : 0;
        }
        return new MatchResult(points);
    }

    //</editor-fold>

    //<editor-fold desc="League">

    /**
     * Regular season standings of the division: league points by place in each ridden match
     * (a shared place shares its points), the bonus for the better aggregate of two matches
     * between the same teams, then match points, then start position. With withPlayoffs set, the
     * rows with playoffs are built too: the playoff matches count as well, and the final and the
     * bronze pairing fix places 1 to 4.
     */
    public TeamStatsSink createStats(int season, Division division, boolean withPlayoffs) {
        TeamStatsSink stats = new TeamStatsSink();
        StageSchedule schedule = division.getSchedule(season);
        if (schedule == null) {
            return stats;
        }
        final app.match.model.Team[] teams = schedule.getTeams();
        final TableCounts regular = new TableCounts(schedule, division, false);

        final ArrayList<Integer> order = new ArrayList<>();
        for (int i = 0; i < teams.length; i++) {
            if (teams[i] != null) {
                order.add(i);
            }
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                if (regular.leaguePoints[a] != regular.leaguePoints[b]) {
                    return Integer.compare(regular.leaguePoints[b], regular.leaguePoints[a]);
                }
                return Integer.compare(regular.matchPoints[b], regular.matchPoints[a]);
            }
        });
        for (int rank = 0; rank < order.size(); rank++) {
            int i = order.get(rank);
            stats.addTeamPositions(teams[i].getId(), 0, rank + 1, i + 1);
            stats.addRow(regular.createEntry(teams[i], i));
        }

        if (withPlayoffs) {
            TableCounts all = new TableCounts(schedule, division, true);
            ArrayList<Integer> finalOrder = new ArrayList<>(order);
            int place = moveToPlaces(finalOrder, getPairOrder(schedule, PlayoffRoundType.Final, teams, order), 0);
            if (place > 0) {
                moveToPlaces(finalOrder, getPairOrder(schedule, PlayoffRoundType.Bronze, teams, order), place);
            }
            for (int i : finalOrder) {
                stats.addRowWithPlayoffs(all.createEntry(teams[i], i));
            }
        }
        return stats;
    }

    /**
     * The two teams of the finished pairing of the playoff round type, the winner first, by the
     * aggregate of their legs; an equal aggregate goes to the better regular season place. Empty
     * while the pairing is missing or not ridden out.
     */
    private ArrayList<Integer> getPairOrder(StageSchedule schedule, PlayoffRoundType type, app.match.model.Team[] teams,
                                            ArrayList<Integer> regularOrder) {
        ArrayList<Integer> pair = new ArrayList<>();
        int[] aggregate = new int[teams.length];
        for (Round round : schedule.getAllRounds()) {
            if (!(round instanceof PlayoffRound) || round.getPlayoffType() != type) {
                continue;
            }
            for (Match match : round.getMatches()) {
                if (!match.isFinished()) {
                    return new ArrayList<>();
                }
                for (Team team : match.getTeams()) {
                    int index = indexOf(teams, team);
                    if (index >= 0) {
                        aggregate[index] += getTeamPoints(match, team);
                        if (!pair.contains(index)) {
                            pair.add(index);
                        }
                    }
                }
            }
        }
        if (pair.size() != 2) {
            return new ArrayList<>();
        }
        int first = pair.get(0), second = pair.get(1);
        boolean firstWins = aggregate[first] != aggregate[second] ? aggregate[first] > aggregate[second]
                : regularOrder.indexOf(first) < regularOrder.indexOf(second);
        pair.clear();
        pair.add(firstWins ? first : second);
        pair.add(firstWins ? second : first);
        return pair;
    }

    /**
     * Moves the teams to the places from the given one on, in their order; returns the next free
     * place.
     */
    private static int moveToPlaces(ArrayList<Integer> order, ArrayList<Integer> teams, int place) {
        for (int index : teams) {
            order.remove(Integer.valueOf(index));
            order.add(place++, index);
        }
        return place;
    }

    /**
     * The table figures of a division's season per index of the schedule's teams: league points,
     * matches, match points for and against and, in a two-team league, the wins, draws and
     * losses, else the first to fourth places.
     */
    private class TableCounts {
        final int[] leaguePoints;
        final int[] matchPoints;
        final int[] pointsAgainst;
        final int[] games;
        final int[][] results;
        private final boolean twoTeams;

        TableCounts(StageSchedule schedule, Division division, boolean withPlayoffs) {
            app.match.model.Team[] teams = schedule.getTeams();
            leaguePoints = new int[teams.length];
            matchPoints = new int[teams.length];
            pointsAgainst = new int[teams.length];
            games = new int[teams.length];
            results = new int[teams.length][4];
            twoTeams = division.getRules().getTeamCount() == 2;
            int[][] aggregate = new int[teams.length][teams.length];
            int[][] meetings = new int[teams.length][teams.length];

            for (Round round : schedule.getAllRounds()) {
                boolean regularRound = round instanceof RegularRound;
                if (!regularRound && !(withPlayoffs && round instanceof PlayoffRound)) {
                    continue;
                }
                for (Match match : round.getMatches()) {
                    if (!match.isFinished()) {
                        continue;
                    }
                    Team[] matchTeams = match.getTeams();
                    int[] index = new int[matchTeams.length];
                    int[] score = new int[matchTeams.length];
                    int total = 0;
                    for (int i = 0; i < matchTeams.length; i++) {
                        index[i] = indexOf(teams, matchTeams[i]);
                        score[i] = matchTeams[i] != null ? getTeamPoints(match, matchTeams[i]) : 0;
                        total += score[i];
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
                        pointsAgainst[index[i]] += total - score[i];
                        games[index[i]]++;
                        if (twoTeams) {
                            results[index[i]][shared > 1 ? 1 : place == 1 ? 0 : 2]++;
                        } else if (place <= 4) {
                            results[index[i]][place - 1]++;
                        }
                    }
                    if (regularRound && matchTeams.length == 2 && index[0] >= 0 && index[1] >= 0) {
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
        }

        LeagueTableEntry createEntry(app.match.model.Team team, int i) {
            int difference = matchPoints[i] - pointsAgainst[i];
            if (twoTeams) {
                return new LeagueTableEntry(team, leaguePoints[i], games[i], 0, results[i][0], results[i][1], results[i][2],
                        difference);
            }
            return new LeagueTableEntry(team, leaguePoints[i], games[i], results[i][0], results[i][1], results[i][2],
                    results[i][3], difference);
        }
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

/*
 * Generates, stores and restores friendly matches between teams of the same club.
 * createCompetitions reads schedule rows (league id, week, weekday), finds the club for each row,
 * and pairs that club's teams at random on that date. saveCompetition stores the home and away
 * team ids. createCompetition reads those ids back and resolves both teams, taking the rules from
 * the home team's division for the year.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.Random;

import app.match.model.Club;
import app.match.model.Division;
import app.match.model.competition.FriendlyMatch;
import app.match.model.MatchRules;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.FriendlyMatchesScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.FriendlyMatchesTable;

public class FriendlyMatchLoader extends CompetitionLoader<FriendlyMatch> {
    private final FriendlyMatchesTable matchDb;

    private final FriendlyMatchesScheduleTable friendlyDb;

    public FriendlyMatchLoader(
            CompetitionTable competitionTable,
            FriendlyMatchesTable matchDb,
            FriendlyMatchesScheduleTable friendlyDb) {
        super(competitionTable, matchDb.competitionId);
        this.matchDb = matchDb;
        this.friendlyDb = friendlyDb;
    }

    /**
     * Works on a copy of the club's team list, so removing paired teams does not change the club.
     */
    private ArrayList<FriendlyMatch> pairTeams(Club club, Random random, GameDate date) {
        ArrayList<FriendlyMatch> friendlyMatches = new ArrayList<>();
        ArrayList<Team> teamsToPair = new ArrayList<>(club.getTeams());
        // Gives the number of draw attempts: 5 teams make 2 attempts and 1 team makes none.
        int eventAmount = teamsToPair.size() / 2;
        // random draws; a draw that pairs a team with itself or with a team sharing riders is skipped
        for(int i = 0; i < eventAmount; ++i) {
            Team home = teamsToPair.get(random.nextInt(teamsToPair.size()));
            Team away = teamsToPair.get(random.nextInt(teamsToPair.size()));
            if(home == away) continue;
            if(away.containsAnyRider(home.getRiders())) continue;
            // Paired teams leave the pool, so a team plays at most one friendly on a given date.
            teamsToPair.remove(home);
            teamsToPair.remove(away);
            // Rules come from the home team's league for the match year, and the venue is the home
            // team's own track.
            MatchRules rules = home.getLeague(date.getYear()).getRules();
            Track track = home.getHomeTrack();
            friendlyMatches.add(new FriendlyMatch(rules, track, date, home, away));
        }
        return friendlyMatches;
    }

    @Override
    protected ArrayList<FriendlyMatch> createCompetitions(int year, Random random) throws SQLiteGdxException {
        ArrayList<FriendlyMatch> friendlies = new ArrayList<>();
        try (Cursor2 cursor = friendlyDb.selectAll()) {
            while (cursor.moveToNext()) {
                int leagueId = friendlyDb.leagueId.read(cursor);
                // The schedule's league id is what selects the club whose teams are paired.
                Club club = gameData.getSchedule().findClub(leagueId);
                GameDate date = new GameDate(year, friendlyDb.weekNo.read(cursor), friendlyDb.weekDay.readEnum(cursor));
                friendlies.addAll(pairTeams(club, random, date));
            }
        }
        return friendlies;
    }

    @Override
    protected void saveCompetition(FriendlyMatch competition) {
        // The team at index 1 is stored as the away team id, which createCompetition reads back as
        // the away side.
        matchDb.addMatch(competition.getId(), competition.getHomeTeam().getId(), competition.getTeam(1).getId());
    }

    @Override
    protected FriendlyMatch createCompetition(int year, int competitionId, Track track, GameDate date) throws SQLiteGdxException {
        try (Cursor2 cursor = matchDb.findByCompetition(competitionId)) {
            if(!cursor.isValid()) throw new SQLiteGdxException("Reading friendly matches - cannot find competition (id: " + competitionId + ")");
            int homeTeamId = matchDb.homeTeamId.read(cursor);
            // The home team must be found and must have a division for the year, because the match
            // rules come from that division.
            Team home = (Team) gameData.getRules().findTeam(homeTeamId);
            if (home == null)
                throw new SQLiteGdxException("Reading friendly matches - Cannot find team (id: " + homeTeamId + ")");
            Division division = home.getLeague(year);
            if (division == null) {
                throw new SQLiteGdxException("Reading friendly matches - cannot find division for team (id: " + homeTeamId + ")");
            }
            int awayTeamId = matchDb.awayTeamId.read(cursor);
            Team away = (Team) gameData.getRules().findTeam(awayTeamId);
            if (away == null)
                throw new SQLiteGdxException("Reading friendly matches - Cannot find team (id: " + awayTeamId + ")");
            // Rules are taken the same way as in pairTeams, from the home team's division for the
            // year.
            return new FriendlyMatch(division.getRules(), track, date, home, away);
        }
    }
}

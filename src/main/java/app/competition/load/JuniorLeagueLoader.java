/*
 * Builds, saves and restores junior league matches of four teams each on top of CompetitionLoader.
 * createCompetitions reads the junior league schedule and resolves each row's division, which must
 * be a JuniorCompetition. It turns the row's four position numbers into team indexes through the
 * career, using the club's league of the division's level, and creates a match in the row's
 * regular round. saveCompetition stores the four team ids, the division id and the round index
 * under the match id. createCompetition reads them back, takes the teams from the division's club
 * and finds the round. Any reference that cannot be resolved is raised as an SQLiteGdxException.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.Random;

import app.match.model.Career;
import app.match.model.Club;
import app.match.model.Division;
import app.match.model.Team;
import app.match.model.Match;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.JuniorCompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.JuniorLeagueScheduleTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegularRound;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Round;

public class JuniorLeagueLoader extends CompetitionLoader<Match> {
    private final JuniorCompetitionTable juniorCompetitionTable;
    private final JuniorLeagueScheduleTable juniorLeagueTable;

    public JuniorLeagueLoader(CompetitionTable competitionTable,
                              JuniorCompetitionTable juniorCompetitionTable,
                              JuniorLeagueScheduleTable juniorLeagueTable) {
        super(competitionTable, juniorCompetitionTable.competitionId);

        this.juniorCompetitionTable = juniorCompetitionTable;
        this.juniorLeagueTable = juniorLeagueTable;
    }

    @Override
    protected ArrayList<Match> createCompetitions(int year, Random random) throws SQLiteGdxException {
        // The career supplies the divisions and the team index lookup for each row.
        Career career = gameData.getSchedule();

        ArrayList<Match> matches = new ArrayList<Match>();

        try (Cursor2 cursor = juniorLeagueTable.selectAll()) {
            while (cursor.moveToNext()) {
                ///////////////////
                // teams - step 1
                int divisionId = juniorLeagueTable.divisionId.getInt(cursor);
                Division division = career.getDivision(divisionId);

                // instanceof is also false for a null division, so an unknown division id fails
                // here with the same message.
                if (!(division instanceof JuniorCompetition)) {
                    throw new SQLiteGdxException("Division with id: " + divisionId + " is not junior division");
                }

                // The teams used below belong to the division's club.
                Club club = division.getClub();
                // Team ids are looked up under the club's senior league of the division's level, not
                // under the club itself.
                int clubId = club.getLeague(division.getLevel()).getId();
                // Each of the four position columns is turned into a team index for this year. The
                // array order, team0 to team3, becomes the team order of the match.
                int[] teamNos = new int[] {
                        career.findTeamIndex(year, clubId, juniorLeagueTable.team0PosNo.getInt(cursor)),
                        career.findTeamIndex(year, clubId, juniorLeagueTable.team1PosNo.getInt(cursor)),
                        career.findTeamIndex(year, clubId, juniorLeagueTable.team2PosNo.getInt(cursor)),
                        career.findTeamIndex(year, clubId, juniorLeagueTable.team3PosNo.getInt(cursor))
                };

                ///////////////////
                // teams - step 2
                Team[] teams = new Team[4];
                // Each index must resolve to a team of the club, or the whole load fails with the
                // index named in the message.
                for (int i = 0; i < teams.length; i++) {
                    Team team = club.getTeam(teamNos[i]);
                    if (team == null) {
                        throw new SQLiteGdxException("Team with id: " + teamNos[i] + " does not exist");
                    }
                    teams[i] = team;
                }

                ///////////////////
                // date
                GameDate date = new GameDate(year, juniorLeagueTable.weekNo.getInt(cursor), juniorLeagueTable.weekDay.get(cursor));

                ///////////////////
                // round
                RegularRound round = division.getSchedule(year).findRegularRound(juniorLeagueTable.round.getInt(cursor));

                ///////////////////
                // match
                Match match = new Match(date, teams, division, round);
                // Matches built here join their round now. Matches from createCompetition() join theirs in
                // onCompetitionLoaded().
                round.addMatch(match);

                matches.add(match);
            }
        }

        return matches;
    }

    @Override
    protected void onCompetitionLoaded(Match match) throws SQLiteGdxException {
        // The base class handling runs before the match joins its round.
        super.onCompetitionLoaded(match);

        // createCompetition() does not add the match to its round, so it happens here.
        match.getMatchRound().addMatch(match);
    }

    @Override
    protected void saveCompetition(Match match) throws SQLiteGdxException {
        // There are four slots, each starting at -1. A slot stays -1 when the match has fewer
        // teams or the team is null. For example, a match with three teams saves its three ids and
        // -1 in the last slot.
        int[] teamIds = new int[4];
        for (int i = 0; i < teamIds.length; i++) {
            teamIds[i] = -1;

            if (i < match.getTeamCount()) {
                pl.fennoria.speedwaychallenge22.core.model.common.Team t = match.getTeam(i);

                if (t != null) {
                    teamIds[i] = t.getId();
                }
            }
        }

        int divisionId = match.getDivision().getId();
        // The round's index is stored here, and createCompetition() later passes it to
        // findRegularRound().
        int roundNo = match.getMatchRound().getIndex();

        // The column order team0 to team3 must match the order createCompetition() reads them in.
        juniorCompetitionTable.insert(match.getId(), teamIds[0], teamIds[1], teamIds[2], teamIds[3], divisionId, roundNo);
    }

    @Override
    protected Match createCompetition(int year, int competitionId, Track track, GameDate date) throws SQLiteGdxException {
        try(Cursor2 c = juniorCompetitionTable.queryByCompetitionId(competitionId)) {
            // If no row is stored for the id, the load fails.
            if (!c.isValid()) {
                throw new SQLiteGdxException("Reading junior league competitions - cannot find competition (id: " + competitionId + ")");
            }

            int divisionId = juniorCompetitionTable.divisionId.getInt(c);
            Division division = gameData.getSchedule().getDivision(divisionId);
            // Unlike in createCompetitions, the division is only checked for null here, not for
            // being a JuniorCompetition.
            if (division == null) {
                throw new SQLiteGdxException("Reading junior league competitions - cannot find junior division (id: " + divisionId + ")");
            }
            Club club = division.getClub();

            // Teams are fetched from the division's club by the stored ids, in slot order. Any
            // missing team fails the load, and its id is named in the message.
            Team[] teams = new Team[4];

            int team0Id = juniorCompetitionTable.team0Id.getInt(c);
            teams[0] = club.getTeam(team0Id);
            if (teams[0] == null) {
                throw new SQLiteGdxException("Reading junior league competitions - Cannot find team (id: " + team0Id +  ")");
            }

            int team1Id = juniorCompetitionTable.team1Id.getInt(c);
            teams[1] = club.getTeam(team1Id);
            if (teams[1] == null) {
                throw new SQLiteGdxException("Reading junior league competitions - Cannot find team (id: " + team1Id +  ")");
            }

            int team2Id = juniorCompetitionTable.team2Id.getInt(c);
            teams[2] = club.getTeam(team2Id);
            if (teams[2] == null) {
                throw new SQLiteGdxException("Reading junior league competitions - Cannot find team (id: " + team2Id +  ")");
            }

            int team3Id = juniorCompetitionTable.team3Id.getInt(c);
            teams[3] = club.getTeam(team3Id);
            if (teams[3] == null) {
                throw new SQLiteGdxException("Reading junior league competitions - Cannot find team (id: " + team3Id +  ")");
            }

            int roundNo = juniorCompetitionTable.roundNo.getInt(c);
            // The round is only looked up here. onCompetitionLoaded() is what adds the match to it.
            Round round = division.getSchedule(year).findRegularRound(roundNo);

            return new Match(date, teams, division, round);
        }
    }
}

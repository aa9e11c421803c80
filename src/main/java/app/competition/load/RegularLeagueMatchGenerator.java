/*
 * Creates regular-season league matches for a year from the league schedule, and restores stored
 * league matches by competition id. createCompetitions maps each schedule row's division and
 * position numbers to teams through the career, dates the match in the given year and adds it to
 * its regular round. createCompetition rebuilds a match from its league competition row. It reads
 * teams by stored id and finds the round according to the stored round type, so restored matches
 * may be regular, playoff or barrage. Restored matches join their round through
 * onCompetitionLoaded. saveCompetition writes the league competition row.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.Random;

import app.log.Logger;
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
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LeagueCompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LeagueScheduleTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.LeagueRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Round;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

public class RegularLeagueMatchGenerator extends CompetitionLoader<Match> {
    private final LeagueCompetitionTable regularRoundStore;
    private final LeagueScheduleTable regularMatchStore;

    public RegularLeagueMatchGenerator(CompetitionTable competitionTable, LeagueCompetitionTable leagueCompetitionTable, LeagueScheduleTable scheduleTable) {
        // The base loader receives the league competition table's competitionId column.
        super(competitionTable, leagueCompetitionTable.competitionId);
        regularRoundStore = leagueCompetitionTable;
        regularMatchStore = scheduleTable;
    }

    @Override
    protected ArrayList<Match> createCompetitions(int year, Random random) throws SQLiteGdxException {
        Career career = gameData.getSchedule();
        ArrayList<Match> regularMatches = new ArrayList<>();
        try(Cursor2 cslc = regularMatchStore.findRegular()) {
            while(cslc.moveToNext()) {
                int cmgDivisionId = regularMatchStore.divisionId.read(cslc);
                int homeTeamPos = regularMatchStore.homeTeamPosition.read(cslc);
                int awayTeamPos = regularMatchStore.awayTeamPosition.read(cslc);

                // The career maps a division position to a team index; -1 means no team and stops
                // the whole generation with an exception.
                int homeTeamIndex = career.findTeamIndex(year, cmgDivisionId, homeTeamPos);
                if(homeTeamIndex == -1) {
                    throw new SQLiteGdxException("Creating regular league matches - cannot find team for year: " + year + ", division: " + cmgDivisionId + ", home team pos no: " + homeTeamPos);
                }
                int awayTeamIndex = career.findTeamIndex(year, cmgDivisionId, awayTeamPos);
                if(awayTeamIndex == -1) {
                    throw new SQLiteGdxException("Creating regular league matches - cannot find team for year: " + year + ", division: " + cmgDivisionId + ", away team pos no: " + awayTeamPos);
                }

                Division division = career.getDivision(cmgDivisionId);
                Club club = division.getClub();
                // Both indexes refer to the team list of the division's club.
                Team homeTeam = club.getTeam(homeTeamIndex);
                Team awayTeam = club.getTeam(awayTeamIndex);
                GameDate matchDate = new GameDate(year, regularMatchStore.weekNo.read(cslc), regularMatchStore.weekDay.readValue(cslc));
                // The round is found by the schedule row's round number in the division's schedule
                // for this year.
                Round matchRound = division.getSchedule(year).findRegularRound(regularMatchStore.round.read(cslc));
                Match regularMatch = new Match(matchDate, homeTeam, awayTeam, division, matchRound);
                // Newly created matches join their round here. Restored ones join it in
                // onCompetitionLoaded.
                matchRound.addMatch(regularMatch);

                regularMatches.add(regularMatch);
            }
        }

        return regularMatches;
    }

    @Override
    protected void onCompetitionLoaded(Match match) throws SQLiteGdxException {
        // The base hook runs before the match joins its round.
        super.onCompetitionLoaded(match);
        match.getMatchRound().addMatch(match);
    }

    @Override
    protected void saveCompetition(Match match) throws SQLiteGdxException {
        // Only the league row is written here; any other storage is left to the base loader.
        regularRoundStore.insertCompetition(match);
    }

    @Override
    protected Match createCompetition(int year, int competitionId, Track track, GameDate matchDate) throws SQLiteGdxException {
        // Every stored competition id must have a league row; a missing row throws.
        try(Cursor2 clc = regularRoundStore.queryByCompetitionId(competitionId)) {
            if(!clc.isValid()) {
                throw new SQLiteGdxException("Reading league competitions - cannot find competition (id: " + competitionId + ")");
            }
            int divisionId = regularRoundStore.divisionId.read(clc);
            // A division id that the career does not know also throws.
            Division division = gameData.getSchedule().getDivision(divisionId);
            if(division == null) {
                throw new SQLiteGdxException("Reading league competitions - cannot find senior division (id: " + divisionId + ")");
            }

            Club club = division.getClub();
            int homeTeamId = regularRoundStore.homeTeamId.read(clc);
            // A missing team is only logged, and the match is built with that side null.
            Team homeTeam = club.getTeam(homeTeamId);
            if(homeTeam == null) {
                Logger.info("Reading league competitions - cannot find home team id = " + homeTeamId + " - probably inside playoff");
            }
            int awayTeamId = regularRoundStore.awayTeamId.read(clc);
            Team awayTeam = club.getTeam(awayTeamId);
            if(awayTeam == null) {
                Logger.info("Reading league competitions - cannot find away team id = " + awayTeamId + " - probably inside playoff");
            }
            LeagueRoundType roundType = regularRoundStore.roundType.readValue(clc);
            int roundNo = regularRoundStore.roundNo.read(clc);
            int matchNo = regularRoundStore.matchNo.read(clc);

            // Rounds are looked up in the division's schedule for the year passed in.
            StageSchedule leagueSchedule = division.getSchedule(year);

            // Regular rows use the round number, playoff rows use the playoff type with round and
            // match number, and barrage rows use the match number alone. Any other type gives a
            // null round.
            Round matchRound = roundType == LeagueRoundType.Regular ? leagueSchedule.findRegularRound(roundNo) :
                               roundType == LeagueRoundType.Playoff ? leagueSchedule.findPlayoff(regularRoundStore.playoffRoundType.readValue(clc), roundNo, matchNo) :
                               roundType == LeagueRoundType.Barage ? leagueSchedule.findBarrage(matchNo) : null;

            return new Match(matchDate, homeTeam, awayTeam, division, matchRound);
        }
    }
}

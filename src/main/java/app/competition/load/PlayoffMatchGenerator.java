/*
 * Fills a career's league calendar from the schedule tables. It builds playoff rounds, senior
 * playoff matches and barrage matches, and it returns the lists of barrage, junior and regular
 * round numbers. Teams are chosen by 1-based position numbers stored in the schedule, used as
 * indexes into the given team lists. scheduleMatch lets the base scheduler set up a match and then
 * inserts its competition row and league row. assignTeams later updates both rows through the
 * competition id stored on the match. The RoundScheduler base decides when each hook runs.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.Random;

import app.log.Logger;
import app.match.model.Career;
import app.match.model.Division;
import app.match.model.Team;
import app.match.model.Match;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.JuniorLeagueScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LeagueCompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LeagueScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.SchedulePlayoffCompetitionsTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.BarrageRound;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.PlayoffRound;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RoundScheduler;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

public class PlayoffMatchGenerator extends RoundScheduler {
    
    /**
     * Competition rows: inserted in scheduleMatch, and given a track and audience in assignTeams.
     */
    private final CompetitionTable statsRepository;
    /**
     * League competition rows: inserted per match, with team ids updated in assignTeams.
     */
    private final LeagueCompetitionTable rankingRepository;
    /**
     * League schedule rows: these supply dates, round numbers, barrage rows and the lists of
     * regular and barrage rounds.
     */
    private final LeagueScheduleTable playoffRepository;
    /**
     * Used only to list the junior league round numbers.
     */
    private final JuniorLeagueScheduleTable leagueRepository;
    /**
     * Playoff schedule rows: these give position numbers, playoff type and match number for each
     * scheduled league competition.
     */
    private final SchedulePlayoffCompetitionsTable competitionRepository;

    public PlayoffMatchGenerator(Career career, CompetitionTable competitionTable, 
                                 LeagueCompetitionTable leagueCompetitionTable, 
                                 LeagueScheduleTable scheduleTable, 
                                 JuniorLeagueScheduleTable juniorLeagueScheduleTable, 
                                 SchedulePlayoffCompetitionsTable playoffsTable) {
        super(career);
        statsRepository = competitionTable;
        rankingRepository = leagueCompetitionTable;
        playoffRepository = scheduleTable;
        leagueRepository = juniorLeagueScheduleTable;
        competitionRepository = playoffsTable;
    }

    @Override
    protected Match createPlayoffMatch(int year, Division division, int round, Team seniorTeam, PlayoffRoundType playoffType, int matchNo) throws SQLiteGdxException {
        // Only Bronze and Final matches are built here; any other type stops with an exception.
        if(playoffType != PlayoffRoundType.Bronze && playoffType != PlayoffRoundType.Final) {
            throw new SQLiteGdxException("Unsupported playoff round type");
        }

        int slpcCompetitionId, homeTeamPosNo, awayTeamPosNo;

        // The joined query looks up the playoff row for the division, type and match number. If
        // there is none, the method returns null instead of throwing.
        try(Cursor2 cslpc = competitionRepository.queryJoinedPlayoff(playoffRepository, division.getId(), playoffType, matchNo)) {
            if(!cslpc.isValid()) {
                return null;
            }
            slpcCompetitionId = competitionRepository.scheduleLeagueCompetitionId.read(cslpc);
            homeTeamPosNo = competitionRepository.homeTeamPosNo.read(cslpc);
            awayTeamPosNo = competitionRepository.awayTeamPosNo.read(cslpc);
        }

        GameDate matchDate;
        // The date comes from the league schedule row the playoff row points to; a missing row
        // also gives null.
        try(Cursor2 cslc = playoffRepository.findById(slpcCompetitionId)) {
            if(!cslc.isValid()) {
                return null;
            }
            int weekNo = playoffRepository.weekNo.read(cslc);
            matchDate = new GameDate(year, weekNo, playoffRepository.weekDay.readValue(cslc));
        }
        Team homeTeam, awayTeam;

        // The given team fills the side whose position number equals the round, and the other side
        // stays null. For example, with homeTeamPosNo 1, awayTeamPosNo 2 and round 2, the team
        // plays away and home is null.
        if(round == homeTeamPosNo) {
            homeTeam = seniorTeam;
            awayTeam = null;
        } else if (round == awayTeamPosNo) {
            awayTeam = seniorTeam;
            homeTeam = null;
        } else {
            throw new SQLiteGdxException("Semifinal round no ("+round+") is different then HomeTeamPosNo ("+homeTeamPosNo+") and AwayTeamPosNo ("+awayTeamPosNo+")");
        }

        // The playoff round is looked up with round number 1, whatever the round argument was.
        PlayoffRound matchRound = division.getSchedule(year).findPlayoff(playoffType, 1, matchNo);
        return new Match(matchDate, homeTeam, awayTeam, division, matchRound);
    }

    @Override
    protected ArrayList<PlayoffRound> createPlayoffRounds(Division division) throws SQLiteGdxException {
        ArrayList<PlayoffRound> rounds = new ArrayList<>();

        // Each playoff row of the division in the league schedule must have a matching playoff
        // competition row. A missing one throws and abandons the whole list.
        try(Cursor2 cslc = playoffRepository.findPlayoffMatch(division.getId())) {
            while(cslc.moveToNext()) {
                int slcId = playoffRepository.rowId.read(cslc);
                int roundNo = playoffRepository.round.read(cslc);
                try(Cursor2 cslpc = competitionRepository.queryByCompetitionId(slcId)) {
                    if(cslpc.isValid()) {
                        rounds.add(new PlayoffRound(division, 
                                                    competitionRepository.playoffType.readValue(cslpc),
                                                    roundNo,  
                                                    competitionRepository.matchNo.read(cslpc)));
                    } else {
                        throw new SQLiteGdxException("Reading playoff rounds - cannot find scheduleLeaguePlayoffCompetition (scheduleLeagueCompetitionId: " + slcId + ")");
                    }
                }
            }
        }

        return rounds;
    }

    @Override
    protected ArrayList<Match> generateBarrages(int year, Division division, ArrayList<Team> homeTeams, ArrayList<Team> awayTeams) throws SQLiteGdxException {
        StageSchedule leagueSchedule = division.getSchedule(year);
        ArrayList<Match> barrageMatches = new ArrayList<>();
        
        // Only barrage matches 1 and 2 are looked up, and a missing row for either one is skipped.
        for(int matchNo = 1; matchNo <= 2; matchNo++) {
            try(Cursor2 cmb = playoffRepository.findBarrageMatch(division.getId(), matchNo)) {
                if(!cmb.isValid()) {
                    continue;
                }
                int homeTeamPos = playoffRepository.homeTeamPosition.read(cmb);
                int awayTeamPos = playoffRepository.awayTeamPosition.read(cmb);
                // The division id is read only for the error messages below.
                int divisionId = playoffRepository.divisionId.read(cmb);

                // the second barrage match takes the home team from the other list
                Team homeTeam, awayTeam;
                if(matchNo == 1) {
                    // Positions are 1-based. A position past a list's end makes get throw
                    // IndexOutOfBoundsException, so the null checks below catch only null entries.
                    // For match 2 with homeTeamPos 3, the home team is awayTeams.get(2).
                    homeTeam = homeTeams.get(homeTeamPos-1);
                    awayTeam = awayTeams.get(awayTeamPos-1);
                } else {
                    homeTeam = awayTeams.get(homeTeamPos-1);
                    awayTeam = homeTeams.get(awayTeamPos-1);
                }

                if(homeTeam == null) {
                    throw new SQLiteGdxException("Creating barage league matches - cannot find team for year: " + year + ", division: " + divisionId + ", home team pos no: " + homeTeamPos);
                }
                if(awayTeam == null) {
                    throw new SQLiteGdxException("Creating barage league matches - cannot find team for year: " + year + ", division: " + divisionId + ", away team pos no: " + awayTeamPos);
                }

                GameDate matchDate = new GameDate(year, playoffRepository.weekNo.read(cmb), playoffRepository.weekDay.readValue(cmb));
                // The barrage round is found by match number in the division's schedule for the
                // year.
                BarrageRound barrageRound = leagueSchedule.findBarrage(matchNo);

                barrageMatches.add(new Match(matchDate, homeTeam, awayTeam, division, barrageRound));
            }
        }

        return barrageMatches;
    }

    @Override
    protected ArrayList<Match> generateSeniorPlayoffs(int year, Random random, Division division, ArrayList<Team> teams) throws SQLiteGdxException {
        ArrayList<Match> playoffMatches = new ArrayList<>();

        // The query returns the division's playoff competition rows joined with the league
        // schedule.
        try(Cursor2 cspm = competitionRepository.queryJoinedRegular(playoffRepository, division.getId())) {
            while (cspm.moveToNext()) {
                int slcId = competitionRepository.scheduleLeagueCompetitionId.read(cspm);

                GameDate matchDate;
                int playoffRoundNo;
                try(Cursor2 cslc = playoffRepository.findById(slcId)) {
                    // Here a missing schedule row only logs a warning and skips the match, whereas
                    // createPlayoffRounds throws in that case.
                    if(!cslc.isValid()) {
                        Logger.warn("Creating playoff league matches - cannot find scheduleLeagueCompetition for scheduleLeaguePlayoffCompetition - id: " + slcId);
                        continue;
                    }
                    int weekNo = playoffRepository.weekNo.read(cslc);
                    matchDate = new GameDate(year, weekNo, playoffRepository.weekDay.readValue(cslc));

                    playoffRoundNo = playoffRepository.round.read(cslc);
                }


                // Stored positions are 1-based, so homeTeamPosNo 4 selects teams.get(3).
                Team homeTeam = teams.get(competitionRepository.homeTeamPosNo.read(cspm)-1);
                Team awayTeam = teams.get(competitionRepository.awayTeamPosNo.read(cspm)-1);
                // The round number comes from the schedule row, and the playoff type and match
                // number come from the joined row.
                PlayoffRound playoffRound = division.getSchedule(year).findPlayoff(competitionRepository.playoffType.readValue(cspm), playoffRoundNo, competitionRepository.matchNo.read(cspm));

                playoffMatches.add(new Match(matchDate, homeTeam, awayTeam, division, playoffRound));
            }
        }

        return playoffMatches;
    }

    @Override
    protected void scheduleMatch(Match match, Random random) throws SQLiteGdxException {
        // The base step runs before the inserts, which read the match's scoring, track, round,
        // weather, condition and lap count. The returned competition id is set on the match before
        // the league row is inserted with the whole match.
        super.scheduleMatch(match, random);
        match.setCompetitionId(statsRepository.insertCompetition(match.getScoring(), 
                                                                match.getTrack(), 
                                                                match.getRound().getRoundNumber(), 
                                                                match.getWeather(), 
                                                                match.getTrackCondition(), 
                                                                match.getLapCount()));
        rankingRepository.insertCompetition(match);
    }

    @Override
    protected ArrayList<Integer> barrageNumbers(int year) throws SQLiteGdxException {
        // The barrage, junior and regular round numbers each come from a different schedule table,
        // filtered by year.
        return playoffRepository.findBarrageRounds(year);
    }

    @Override
    protected ArrayList<Integer> juniorRoundNumbers(int year) throws SQLiteGdxException {
        return leagueRepository.findRoundsByDivision(year);
    }

    @Override
    protected ArrayList<Integer> regularRoundNumbers(int year) throws SQLiteGdxException {
        return playoffRepository.findRegularRounds(year);
    }

    @Override
    protected void assignTeams(Match match, Random random, int homeTeamId, int awayTeamId) throws SQLiteGdxException {
        // Track and audience are updated only for a positive home team id. updateTeams keeps a side
        // given as 0 or less.
        if(homeTeamId > 0) {
            statsRepository.updateTrackAndAudience(match.getCompetitionId(), match.getTrack().getId(), match.getLapCount());
        }
        rankingRepository.updateTeams(match.getCompetitionId(), homeTeamId, awayTeamId);
    }
}

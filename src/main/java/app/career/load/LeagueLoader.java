/*
 * Backs the Career model with the league database. It loads clubs and their divisions at startup,
 * and reads or writes per-season team positions on demand. loadLeagues must run after the
 * GameState's match rules are loaded, because each division looks up its rules by id and the load
 * fails if they are absent. Most position reads and the start-position writes catch
 * SQLiteGdxException, log it, and fall back to -1 or an empty list or simply return. loadTeamInfo,
 * getTeamIdsForLeague, setTeamPosition and updateTeamRecord let the exception propagate instead.
 */
package app.career.load;

import app.log.Logger;
import app.match.model.Career;
import app.match.model.Club;
import app.match.model.Division;
import app.match.model.Team;
import app.match.model.GameState;
import app.match.model.MatchRules;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.DivisionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.JuniorDivisionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LeagueTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.SeniorDivisionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamLeaguePositionTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats.TeamStatsSink;

public class LeagueLoader extends Career {
    /**
     * Source of the club rows, each holding an id and a country.
     */
    private final LeagueTable database;
    private final DivisionsTable divisions;
    /**
     * Queried by division id for senior division settings; a row here makes a division senior.
     */
    private final SeniorDivisionsTable lineupDb;
    /**
     * Used only to test whether a division id is a junior division.
     */
    private final JuniorDivisionTable positionDb;
    /**
     * Per-season table of team positions within a division, used by every position read and write
     * below.
     */
    private final TeamLeaguePositionTable leagueDb;

    public LeagueLoader(LeagueTable leagueTable, DivisionsTable divisionsTable, SeniorDivisionsTable lineupDb, JuniorDivisionTable positionDb, TeamLeaguePositionTable leagueDb) {
        this.database = leagueTable;
        this.divisions = divisionsTable;
        this.lineupDb = lineupDb;
        this.positionDb = positionDb;
        this.leagueDb = leagueDb;
    }

    @Override
    public void loadTeamInfo(TeamStatsSink cacheEntry, int season, Division division) throws SQLiteGdxException {
        // Each row passes one team's final, regular and start positions for this season and
        // division into the sink; a read failure propagates to the caller.
        try (Cursor2 cursor = leagueDb.queryByYearAndDivision(season, division.getId())) {
            while (cursor.moveToNext()) {
                cacheEntry.addTeamPositions(
                        leagueDb.teamId.get(cursor),
                        leagueDb.finalPosition.get(cursor),
                        leagueDb.regularPosition.get(cursor),
                        leagueDb.startPosition.get(cursor)
                );
            }
        }
    }

    @Override
    public int getTeamStartPosition(int season, int divisionId, int teamId) {
        try {
            return leagueDb.getStartPosition(season, divisionId, teamId);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to read team start position", e);
        }
        // -1 is the fallback after a logged read failure.
        return -1;
    }

    @Override
    public int getTeamIdByFinalPosition(int season, int divisionId, int position) {
        try {
            return leagueDb.findTeamIdByPosition(season, divisionId, position);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to read team id by final position", e);
        }
        return -1;
    }

    @Override
    public int getTeamIdByRank(int season, int divisionId, int rank) {
        try {
            // The rank is matched against start positions, not final ones.
            return leagueDb.findTeamIdByStartPosition(season, divisionId, rank);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to read team id by final position", e);
        }
        return -1;
    }

    @Override
    protected ArrayList<Integer> getTeamIdsForDivision(int season, int division) {
        try {
            return leagueDb.listTeamIds(season, division);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to read team ids for division", e);
        }
        // An empty list on failure lets callers iterate without a null check.
        return new ArrayList<>();
    }

    @Override
    protected ArrayList<Integer> getTeamIdsForLeague(int season, int divisionId) throws SQLiteGdxException {
        // Finished teams come first and unfinished teams follow, so the result keeps that
        // grouping; unlike getTeamIdsForDivision, a read failure propagates.
        ArrayList<Integer> teamIds = leagueDb.listFinishedTeamIds(season, divisionId);
        teamIds.addAll(leagueDb.listUnfinishedTeamIds(season, divisionId));
        return teamIds;
    }

    @Override
    public int getFinalTeamPosition(int season, int divisionId, int teamId) {
        try {
            return leagueDb.getFinalOrRegularPosition(season, divisionId, teamId);
        } catch (SQLiteGdxException e) {
            Logger.error("Error while reading final team position", e);
        }
        return -1;
    }

    @Override
    public void setTeamStartPosition(int season, Division division, Team team, int position) {
        try {
            // Inserts a new row rather than updating one; a failure is only logged, so the caller
            // gets no signal.
            leagueDb.insertPosition(season, division.getId(), team.getId(), position);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to set team start position", e);
        }
    }

    @Override
    public void setTeamPosition(int season, Division division, pl.fennoria.speedwaychallenge22.core.model.common.Team team, int finalPosition) throws SQLiteGdxException {
        leagueDb.updateFinalPosition(season, division.getId(), team.getId(), finalPosition);
    }

    @Override
    public void updateTeamStartPosition(int season, int divisionId, int teamId, int oldPosition, int newPosition) {
        try {
            // Both the old and the new position are handed to the table; a failure is only logged.
            leagueDb.updateStartPosition(season, divisionId, teamId, oldPosition, newPosition);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to update team start position", e);
        }
    }

    @Override
    public void updateTeamRecord(int teamId, int version, int divisionId, int finalPosition) throws SQLiteGdxException {
        // The finalPosition argument is stored through the regular-position update.
        leagueDb.updateRegularPosition(teamId, version, divisionId, finalPosition);
    }

    public void loadLeagues(GameState rules) throws SQLiteGdxException {
        // The club map is rebuilt first, because the division pass below attaches each division to
        // a club that must already be in it.
        clubs = new HashMap<>();
        try (Cursor2 cursor = database.queryAll()) {
            while (cursor.moveToNext()) {
                int id = database.id.get(cursor);
                Country country = database.country.getEnum(cursor);
                Club club = new Club(id, country);
                clubs.put(id, club);
            }
        }
        // A division whose rules or league id cannot be resolved aborts the whole load with an
        // exception, leaving the clubs already built without their later divisions.
        try (Cursor2 cursor = divisions.getAllDivisions()) {
            while (cursor.moveToNext()) {
                int divisionId = divisions.idColumn.get(cursor);
                int competitionRulesId = divisions.competitionRulesIdColumn.get(cursor);
                MatchRules rules2 = rules.getMatchRules(competitionRulesId);
                if (rules2 == null) {
                    throw new SQLiteGdxException("Reading leagues from base - Cannot find rules (id: " + competitionRulesId + ") for division (id: " + divisionId + ")");
                }
                int leagueId = divisions.leagueIdColumn.get(cursor);
                // hasLeague is checked before getLeague, so an unknown league id fails with a
                // message naming both ids.
                if (!hasLeague(leagueId)) {
                    throw new SQLiteGdxException("Reading leagues from base - Cannot find league (id: " + leagueId + ") for division (id: " + divisionId + ")");
                }
                Club club = getLeague(leagueId);
                String name = divisions.nameColumn.get(cursor);
                int maxTeamsCount = divisions.maxTeamsCountColumn.get(cursor);
                int divisionNo = divisions.divisionNoColumn.get(cursor);
                int prestige = divisions.prestigeColumn.get(cursor);
                // The four points columns are read into named locals; the senior and junior
                // constructors below take these values in different orders, so any change must
                // follow each signature.
                int maxPoints1 = divisions.points1Column.get(cursor);
                int maxPoints2 = divisions.points2Column.get(cursor);
                int teamCountToRankPoints = divisions.points3Column.get(cursor);
                int rankPoints = divisions.points4Column.get(cursor);
                boolean isSenior = false;

                // A division is senior when it has a senior divisions row, otherwise it must be junior
                try (Cursor2 cursor2 = lineupDb.queryByDivisionId(divisionId)) {
                    // A valid cursor means a senior row exists for this division; only that row's
                    // values are read.
                    if (cursor2.isValid()) {
                        isSenior = true;
                        float minSkillForTransfer = lineupDb.minSkillForTransfer.getFloat(cursor2);
                        float maxSkillForTransfer = lineupDb.maxSkillForTransfer.getFloat(cursor2);
                        int releaseBarragePosition = lineupDb.releaseBarragePosition.get(cursor2);
                        int releaseNowPosition = lineupDb.releaseNowPosition.get(cursor2);
                        int promoteBarragePosition = lineupDb.promoteBarragePosition.get(cursor2);
                        int promoteNowPosition = lineupDb.promoteNowPosition.get(cursor2);
                        club.addSeniorDivision(new LeagueTeam(divisionId, name, maxTeamsCount, divisionNo, prestige, rules2, club, maxPoints1, rankPoints, maxPoints2, teamCountToRankPoints, minSkillForTransfer, maxSkillForTransfer, releaseBarragePosition, releaseNowPosition, promoteBarragePosition, promoteNowPosition));
                    }
                }
                // The senior check takes precedence, so a division found in both tables is added
                // only as senior; a division in neither table aborts the load.
                if (!isSenior) {
                    boolean isJunior = positionDb.hasDivision(divisionId);
                    if (isJunior) {
                        club.addJuniorDivision(new JuniorCompetition(divisionId, name, maxTeamsCount, divisionNo, prestige, rules2, club, maxPoints1, maxPoints2, teamCountToRankPoints, rankPoints));
                        continue;
                    }
                    throw new SQLiteGdxException("Reading leagues from base - Cannot find senior or junior division for division id: " + divisionId);
                }
            }
        }
    }
}

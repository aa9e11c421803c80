package app.match.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats.TeamStatsSink;

/**
 * League registry of a career: the clubs with their divisions, and the place of every team in each
 * division per season. Where the places are stored is left to the subclass hooks.
 */
public abstract class Career {

    protected HashMap<Integer, Club> clubs = new HashMap<>();

    //<editor-fold desc="Clubs and divisions">

    public boolean hasLeague(int id) {
        return clubs.containsKey(id);
    }

    public Club getLeague(int id) {
        return clubs.get(id);
    }

    public Club findClub(int id) {
        return clubs.get(id);
    }

    public Collection<Club> getClubs() {
        return clubs.values();
    }

    /**
     * Null when no club is of the given country.
     */
    public Club getClub(Country country) {
        for (Club club : clubs.values()) {
            if (club.getCountry() == country) {
                return club;
            }
        }
        return null;
    }

    /**
     * Senior and junior divisions alike; null for an unknown id.
     */
    public Division getDivision(int divisionId) {
        for (Club club : clubs.values()) {
            for (Division division : club.getDivisions()) {
                if (division.getId() == divisionId) {
                    return division;
                }
            }
        }
        return null;
    }

    //</editor-fold>

    //<editor-fold desc="Seasons">

    /**
     * Builds the schedules of the given season for every division and puts each stored team in the
     * place it starts the season from. Schedules that already exist are kept.
     */
    public void ensureSeason(int season) {
        for (Club club : clubs.values()) {
            for (Division division : club.getDivisions()) {
                if (division.getSchedule(season) != null) {
                    continue;
                }
                StageSchedule schedule = division.createSchedule(season);
                for (int teamId : getTeamIdsForDivision(season, division.getId())) {
                    Team team = club.getTeam(teamId);
                    int place = getTeamStartPosition(season, division.getId(), teamId);
                    if (team == null || place < 1 || place > schedule.getTeamCount()) {
                        Logger.warn("Team " + teamId + " has no valid place in division " + division.getId() + " (" + season + ")");
                        continue;
                    }
                    placeTeam(season, division, team, place);
                }
            }
        }
    }

    /**
     * Makes the given season the current one: every team gets its place for it.
     */
    public void setYear(int season) {
        ensureSeason(season);
    }

    /**
     * Puts the team in the given place of the division for the season and stores that start
     * position.
     */
    public void assignTeam(int season, Division division, Team team, int place) {
        if (division.getSchedule(season) == null) {
            division.createSchedule(season);
        }
        placeTeam(season, division, team, place);
        setTeamStartPosition(season, division, team, place);
    }

    /**
     * The team a newly licensed rider joins: of the teams of his country's club that ride in the
     * season, the one with the fewest riders; null when there is none.
     */
    public Team assignTeam(Competitor rider, int season) {
        Club club = getClub(rider.getCountry());
        Team chosen = null;
        if (club != null) {
            for (Team team : club.getTeams()) {
                if (team.getLeague(season) != null && (chosen == null || team.getRiderCount() < chosen.getRiderCount())) {
                    chosen = team;
                }
            }
        }
        return chosen;
    }

    private void placeTeam(int season, Division division, Team team, int place) {
        division.getSchedule(season).setTeam(place, team);
        if (division instanceof LeagueTeam) {
            team.setLeague(season, (LeagueTeam) division);
        }
    }

    /**
     * The division's teams in standings order: those with a final position first, then the rest by
     * regular position. Empty when the places cannot be read.
     */
    public ArrayList<Team> getTeams(int season, Division division) {
        ArrayList<Team> teams = new ArrayList<>();
        try {
            for (int teamId : getTeamIdsForLeague(season, division.getId())) {
                Team team = division.getClub().getTeam(teamId);
                if (team != null) {
                    teams.add(team);
                }
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to read teams of division " + division.getId(), e);
        }
        return teams;
    }

    public void setFinalPosition(int season, Division division, Team team, int position) throws SQLiteGdxException {
        setTeamPosition(season, division, team, position);
    }

    /**
     * Id of the team that started the season in the given place, or -1.
     */
    public int findTeamIndex(int season, int divisionId, int place) {
        return getTeamIdByRank(season, divisionId, place);
    }

    /**
     * Final (or else regular) position of the team, or -1.
     */
    public int getPlace(int season, int divisionId, int teamId) {
        return getFinalTeamPosition(season, divisionId, teamId);
    }

    /**
     * Stores the regular season positions of the given standings.
     */
    public void saveStats(TeamStatsSink stats, int season, Division division) throws SQLiteGdxException {
        for (int i = 0; i < stats.getTeamCount(); i++) {
            updateTeamRecord(season, division.getId(), stats.getTeamId(i), stats.getRegularPosition(i));
        }
    }

    //</editor-fold>

    //<editor-fold desc="Storage hooks">

    public abstract void loadTeamInfo(TeamStatsSink stats, int season, Division division) throws SQLiteGdxException;

    public abstract int getTeamStartPosition(int season, int divisionId, int teamId);

    public abstract int getTeamIdByFinalPosition(int season, int divisionId, int position);

    public abstract int getTeamIdByRank(int season, int divisionId, int rank);

    protected abstract ArrayList<Integer> getTeamIdsForDivision(int season, int divisionId);

    protected abstract ArrayList<Integer> getTeamIdsForLeague(int season, int divisionId) throws SQLiteGdxException;

    public abstract int getFinalTeamPosition(int season, int divisionId, int teamId);

    public abstract void setTeamStartPosition(int season, Division division, Team team, int position);

    public abstract void setTeamPosition(int season, Division division, pl.fennoria.speedwaychallenge22.core.model.common.Team team, int finalPosition) throws SQLiteGdxException;

    public abstract void updateTeamStartPosition(int season, int divisionId, int teamId, int newDivisionId, int newPosition);

    public abstract void updateTeamRecord(int season, int divisionId, int teamId, int regularPosition) throws SQLiteGdxException;

    //</editor-fold>
}

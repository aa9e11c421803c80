package app.match.model;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;

/**
 * League of one country: its senior divisions, its junior competitions and the teams that play in
 * them.
 */
public class Club {

    private final int id;
    private final Country country;
    private final ArrayList<LeagueTeam> leagueTeams = new ArrayList<>();
    private final ArrayList<JuniorCompetition> juniorCompetitions = new ArrayList<>();
    private final ArrayList<Team> teams = new ArrayList<>();

    public Club(int id, Country country) {
        this.id = id;
        this.country = country;
    }

    public int getId() {
        return id;
    }

    public Country getCountry() {
        return country;
    }

    //<editor-fold desc="Divisions">

    public void addSeniorDivision(LeagueTeam division) {
        leagueTeams.add(division);
    }

    public void addJuniorDivision(JuniorCompetition division) {
        juniorCompetitions.add(division);
    }

    public ArrayList<LeagueTeam> getLeagueTeams() {
        return leagueTeams;
    }

    public ArrayList<LeagueTeam> getLeagues() {
        return leagueTeams;
    }

    public ArrayList<JuniorCompetition> getJuniorCompetitions() {
        return juniorCompetitions;
    }

    /**
     * Senior divisions first, then junior ones.
     */
    public ArrayList<Division> getDivisions() {
        ArrayList<Division> divisions = new ArrayList<>(leagueTeams);
        divisions.addAll(juniorCompetitions);
        return divisions;
    }

    /**
     * Senior division of the given level (1 is the top one), or null.
     */
    public LeagueTeam getLeague(int level) {
        for (LeagueTeam division : leagueTeams) {
            if (division.getLevel() == level) {
                return division;
            }
        }
        return null;
    }

    public boolean hasJuniorLeague() {
        return juniorCompetitions.size() > 0;
    }

    /**
     * Junior competition of the given level, or null.
     */
    public JuniorCompetition getJuniorCompetition(int level) {
        for (JuniorCompetition competition : juniorCompetitions) {
            if (competition.getLevel() == level) {
                return competition;
            }
        }
        return null;
    }

    //</editor-fold>

    //<editor-fold desc="Teams">

    void addTeam(Team team) {
        teams.add(team);
    }

    public ArrayList<Team> getTeams() {
        return teams;
    }

    /**
     * Team of this club with the given id, or null.
     */
    public Team getTeam(int teamId) {
        for (Team team : teams) {
            if (team.getId() == teamId) {
                return team;
            }
        }
        return null;
    }

    //</editor-fold>
}

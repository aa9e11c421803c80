package app.match.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;

/**
 * Team registry of the game: every team by id, with the league teams and the national teams
 * also listed apart. The subclass fills it.
 */
public abstract class LoadListener {

    protected HashMap<Integer, Team> teams = new HashMap<>();
    protected ArrayList<app.match.model.Team> leagueTeams = new ArrayList<>();
    protected ArrayList<NationalTeam> nationalTeams = new ArrayList<>();

    /**
     * Null for an unknown id.
     */
    public Team getTeam(int id) {
        return teams.get(id);
    }

    public Team findTeam(int id) {
        return getTeam(id);
    }

    /**
     * League team whose short name is the given city, or null.
     */
    public app.match.model.Team findTeam(String city) {
        for (app.match.model.Team team : leagueTeams) {
            if (team.getShortName().equals(city)) {
                return team;
            }
        }
        return null;
    }

    public ArrayList<app.match.model.Team> getLeagueTeams() {
        return leagueTeams;
    }

    //<editor-fold desc="Unlocking">

    /**
     * Unlocks the teams with the given ids, the ones the player has bought.
     */
    public void loadTracks(ArrayList<Integer> teamIds) {
        for (int id : teamIds) {
            Team team = teams.get(id);
            if (team != null) {
                team.tryClaim();
            }
        }
    }

    /**
     * Teams still to be bought.
     */
    public int getCount() {
        int count = 0;
        for (Team team : teams.values()) {
            if (!team.isAvailable()) {
                count++;
            }
        }
        return count;
    }

    //</editor-fold>

    /**
     * Puts the elements in a random order, in place.
     */
    public static <T> void shuffle(T[] items) {
        Random random = new Random();
        for (int i = items.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            T item = items[i];
            items[i] = items[j];
            items[j] = item;
        }
    }
}

/*
 * Sums match points per team for one season: addPoints adds to the current total, where a missing
 * team counts as 0, so adding 2 then 3 gives 5. Keys follow Team's equals and hashCode.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;

/**
 * Match points each team scored in the stored matches of a season.
 */
public class MatchResults {

    private final int year;
    private final HashMap<Team, Integer> points = new HashMap<>();

    public MatchResults(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void addPoints(Team team, int value) {
        points.put(team, getPoints(team) + value);
    }

    public int getPoints(Team team) {
        Integer value = points.get(team);
        return value != null ? value : 0;
    }
}

package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats;

import java.util.ArrayList;

/**
 * Standings rows of one division and season: each team with its final, regular and start
 * position, in the order they were added.
 */
public class TeamStatsSink {

    private final ArrayList<int[]> rows = new ArrayList<>();

    public void addTeamPositions(int teamId, int finalPosition, int regularPosition, int startPosition) {
        rows.add(new int[]{teamId, finalPosition, regularPosition, startPosition});
    }

    public int getTeamCount() {
        return rows.size();
    }

    public int getTeamId(int index) {
        return rows.get(index)[0];
    }

    public int getRegularPosition(int index) {
        return rows.get(index)[2];
    }
}

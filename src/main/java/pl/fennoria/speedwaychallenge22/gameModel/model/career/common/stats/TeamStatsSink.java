package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.table.LeagueTableEntry;

/**
 * Standings rows of one division and season: each team with its final, regular and start
 * position, in the order they were added, and the table rows of the regular season and of the
 * season with its playoffs, in table order.
 */
public class TeamStatsSink {

    private final ArrayList<int[]> rows = new ArrayList<>();
    private final ArrayList<LeagueTableEntry> tableRows = new ArrayList<>();
    private final ArrayList<LeagueTableEntry> tableRowsWithPlayoffs = new ArrayList<>();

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

    public void addRow(LeagueTableEntry entry) {
        tableRows.add(entry);
    }

    public void addRowWithPlayoffs(LeagueTableEntry entry) {
        tableRowsWithPlayoffs.add(entry);
    }

    public ArrayList<LeagueTableEntry> getRows() {
        return tableRows;
    }

    public ArrayList<LeagueTableEntry> getRowsWithPlayoffs() {
        return tableRowsWithPlayoffs;
    }
}

package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ranking;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

/**
 * The riders' ranking rows of one season, one row per rider.
 */
public class Rankings {

    private final int season;
    private final ArrayList<RankingRow> rows = new ArrayList<>();

    public Rankings(int season) {
        this.season = season;
    }

    public int getSeason() {
        return season;
    }

    /**
     * The rider's row, added on first use.
     */
    public RankingRow getRow(Competitor rider) {
        for (RankingRow row : rows) {
            if (row.getRider() == rider) {
                return row;
            }
        }
        RankingRow row = new RankingRow(rider);
        rows.add(row);
        return row;
    }

    /**
     * A new list of the rows of riders with at least the given number of heats, in the order they
     * were added.
     */
    public ArrayList<RankingRow> getRows(int minRaces) {
        ArrayList<RankingRow> result = new ArrayList<>();
        for (RankingRow row : rows) {
            if (row.getRacesCount() >= minRaces) {
                result.add(row);
            }
        }
        return result;
    }
}

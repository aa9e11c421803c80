package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ranking;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

/**
 * One rider's season figures in a ranking: points, bonus points, heat places and the number of
 * heats and meetings ridden.
 */
public class RankingRow {

    private final Competitor rider;
    private final int[] places = new int[4];
    private int points;
    private int bonus;
    private int racesCount;
    private int competitionsCount;

    public RankingRow(Competitor rider) {
        this.rider = rider;
    }

    /**
     * Counts one heat. Places outside 1..4 (a fall or an exclusion) add no place count.
     */
    public void addRace(int place, int points, int bonus) {
        racesCount++;
        this.points += points;
        this.bonus += bonus;
        if (place >= 1 && place <= places.length) {
            places[place - 1]++;
        }
    }

    public void addCompetition() {
        competitionsCount++;
    }

    public Competitor getRider() {
        return rider;
    }

    public int getPoints() {
        return points;
    }

    public int getBonus() {
        return bonus;
    }

    public int getRacesCount() {
        return racesCount;
    }

    public int getFirstPlaces() {
        return places[0];
    }

    public int getSecondPlaces() {
        return places[1];
    }

    public int getThirdPlaces() {
        return places[2];
    }

    public int getFourthPlaces() {
        return places[3];
    }

    /**
     * Points with bonus per heat, 0 before the first heat.
     */
    public float getAverageRace() {
        return racesCount == 0 ? 0f : (float) (points + bonus) / racesCount;
    }

    /**
     * Points with bonus per meeting, 0 before the first meeting.
     */
    public float getAverageCompetition() {
        return competitionsCount == 0 ? 0f : (float) (points + bonus) / competitionsCount;
    }

    /**
     * Riders are ranked by their heat average.
     */
    public double getScore() {
        return getAverageRace();
    }
}

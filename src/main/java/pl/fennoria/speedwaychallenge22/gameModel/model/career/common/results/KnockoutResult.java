package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;

/**
 * One rider's way through a knockout season: the final place and his place in the meeting of each
 * round. A place of 0 means not decided or not ridden.
 */
public class KnockoutResult {

    private final Competitor rider;
    private final int place;
    private final int[] roundPlaces = new int[RoundType.values().length];

    public KnockoutResult(Competitor rider, int place) {
        this.rider = rider;
        this.place = place;
    }

    public void setRoundPlace(RoundType round, int place) {
        roundPlaces[round.ordinal()] = place;
    }

    public Competitor getRider() {
        return rider;
    }

    public int getPlace() {
        return place;
    }

    public int getPreQuarterfinalPlace() {
        return roundPlaces[RoundType.PreQuarterfinal.ordinal()];
    }

    public int getQuarterfinalPlace() {
        return roundPlaces[RoundType.Quarterfinal.ordinal()];
    }

    public int getSemifinalPlace() {
        return roundPlaces[RoundType.Semifinal.ordinal()];
    }

    public int getFinalPlace() {
        return roundPlaces[RoundType.Final.ordinal()];
    }
}

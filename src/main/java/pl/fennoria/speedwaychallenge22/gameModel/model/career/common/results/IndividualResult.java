/*
 * Holds one meeting's stored result: its competition and two parallel arrays of riders and places,
 * which setResults sets together. Both arrays start empty, so the getters return empty arrays
 * until setResults is called.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;

/**
 * Stored result of an individual meeting: its riders in result order with their places.
 */
public class IndividualResult {

    private final CareerModel competition;
    private Competitor[] riders = new Competitor[0];
    private int[] places = new int[0];

    public IndividualResult(CareerModel competition) {
        this.competition = competition;
    }

    public int getCompetitionId() {
        return competition.getId();
    }

    public String getName() {
        // When the meeting has no track, its id as text stands in for the name.
        return competition.getTrack() != null ? competition.getTrack().getName() : String.valueOf(competition.getId());
    }

    public void setResults(Competitor[] riders, int[] places) {
        // riders[i] goes with places[i]. The lengths are not checked, so the caller must keep them
        // equal.
        this.riders = riders;
        this.places = places;
    }

    public Competitor[] getRiders() {
        return riders;
    }

    public int[] getPlaces() {
        return places;
    }
}

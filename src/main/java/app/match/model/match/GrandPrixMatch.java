/*
 * Models one round of a season's Grand Prix series. It keeps the season, host country and round
 * number, takes its riders from the season and its rules from the season's parent. A rider's Grand
 * Prix points are the ones set by hand, until resetPoints clears them, or else the table value for
 * his place. The title joins the parent's title, the round number and the translated country name.
 */
package app.match.model.match;

import java.util.ArrayList;
import java.util.HashMap;

import app.match.model.competition.TournamentFinalCompetition;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * One Grand Prix of a season's series, held in a country. Every rider of the season rides it and
 * earns Grand Prix points by place.
 */
public class GrandPrixMatch extends CareerModel implements TournamentFinalCompetition {

    /**
     * Index 0 is first place, so sixteen places score, from 20 down to 1; any lower place scores
     * nothing.
     */
    private static final int[] POINTS = {20, 18, 16, 14, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};

    private final Standings tournament;
    private final Country country;
    private final int roundNo;
    /**
     * Hand-set points per rider; a stored entry wins over the table even when it is 0.
     */
    private final HashMap<Competitor, Integer> points = new HashMap<>();

    public GrandPrixMatch(Track track, GameDate date, Standings tournament, Country country, int roundNo) {
        super(tournament.getParent().getRules(), track, date, true);
        this.tournament = tournament;
        this.country = country;
        this.roundNo = roundNo;
    }

    @Override
    public Standings getTournament() {
        return tournament;
    }

    /**
     * A Grand Prix is not a knockout round.
     */
    @Override
    public RoundType getRoundType() {
        return null;
    }

    public Country getCountry() {
        return country;
    }

    public int getRoundNo() {
        return roundNo;
    }

    @Override
    public ArrayList<Competitor> getPlayers() {
        return tournament.getRiders(this);
    }

    //<editor-fold desc="Grand Prix points">

    public void resetPoints() {
        points.clear();
    }

    public void setPoints(Competitor rider, int value) {
        points.put(rider, value);
    }

    /**
     * The stored points, or the points for the rider's place.
     */
    public int getGrandPrixPoints(Competitor rider) {
        Integer value = points.get(rider);
        if (value != null) {
            return value;
        }
        int place = getPositionOf(rider);
        // Place 3 gives POINTS[2] = 16; place 0, a negative place, or place 17 and beyond give 0.
        return place >= 1 && place <= POINTS.length ? POINTS[place - 1] : 0;
    }

    //</editor-fold>

    @Override
    public String getTitle(Translator translator) {
        // Round 4 with parent title T and translated country C gives "T 4 - C".
        return tournament.getParent().getTitle(translator) + " " + roundNo + " - " + translator.translate(country.name());
    }
}

package pl.fennoria.speedwaychallenge22.core.model.common.race;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

/**
 * Individual meeting run under a RuleSet: every rider rides for himself, and the riders of the
 * meeting are its players, set up by start position.
 */
public abstract class CareerModel extends Race {
    protected RuleSet ruleSet;
    protected GameDate date;
    protected Competitor[] competitors = new Competitor[0];
    private final HashMap<Competitor, Integer> places = new HashMap<>();

    public CareerModel(RuleSet ruleSet, Track track, GameDate date, boolean scoreMode) {
        super(ruleSet, track, date, scoreMode);
        this.ruleSet = ruleSet;
        this.date = date;
    }

    //<editor-fold desc="Riders">
    public void setCompetitors(ArrayList<Competitor> competitors) {
        this.competitors = competitors.toArray(new Competitor[0]);
    }

    public ArrayList<Competitor> getCompetitors() {
        return new ArrayList<>(Arrays.asList(competitors));
    }

    /**
     * The riders who enter the meeting; by default its competitors.
     */
    public ArrayList<Competitor> getPlayers() {
        return getCompetitors();
    }

    public boolean canSelectRider(int riderIndex) {
        return true;
    }

    @Override
    public ArrayList<Competitor> getNextRiders() {
        return getPlayers();
    }

    @Override
    public void assignRiders(ArrayList<Competitor> list) {
        setRiderCount(list.size());
        for (int i = 0; i < list.size(); i++) {
            setRider(list.get(i), i + 1, i + 1);
        }
    }

    @Override
    public String getRiderLabel(Competitor rider) {
        return describeRider(rider);
    }
    //</editor-fold>

    //<editor-fold desc="Results">

    /**
     * The riders by points so far, most first; equal points keep the start order.
     */
    public ArrayList<Competitor> getCurrentRiders() {
        ArrayList<Competitor> result = new ArrayList<>();
        if (riders != null) {
            for (Competitor rider : riders) {
                if (rider != null) result.add(rider);
            }
        }
        Collections.sort(result, new Comparator<Competitor>() {
            @Override
            public int compare(Competitor a, Competitor b) {
                return Integer.compare(getTotalPoints(b), getTotalPoints(a));
            }
        });
        return result;
    }

    /**
     * The riders by total points, most first; equal points keep the start order.
     */
    public ArrayList<Competitor> getFinalResults() {
        return getCurrentRiders();
    }

    /**
     * Keeps the place stored for a finished meeting whose heats are not loaded.
     */
    public void setPlace(Competitor rider, int place) {
        places.put(rider, place);
    }

    /**
     * Place from 1 in the final results (a stored place first), or -1 when the rider did not ride.
     */
    public int getPositionOf(Competitor rider) {
        Integer place = places.get(rider);
        if (place != null) {
            return place;
        }
        int index = getFinalResults().indexOf(rider);
        return index >= 0 ? index + 1 : -1;
    }
    //</editor-fold>

    //<editor-fold desc="Conditions">
    public Track getRatingModel() {
        return getTrack();
    }

    @Override
    protected int rollGrip(Random rand) {
        return rollRating(rand);
    }

    protected int rollRating(Random random) {
        return super.rollGrip(random);
    }

    public int getRoundCount() {
        return ruleSet.getRoundCount();
    }

    public int getCompetitionType() {
        return 0;
    }

    @Override
    public int getRaceType() {
        return getCompetitionType();
    }
    //</editor-fold>

    //<editor-fold desc="Heats">
    @Override
    public boolean isValidHeat(int num) {
        return hasHeats() && num >= 1 && num <= heats.length;
    }

    @Override
    protected void onHeatStarted(Heat2 heat) {
    }

    @Override
    public void onRideStarted(Heat2 currentHeat, RaceStanding standing) {
    }

    @Override
    public void onRideEnded(Heat2 currentHeat, RaceStanding ride) {
    }
    //</editor-fold>
}

package app.match.model;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;

/**
 * Lineup of one team for a match under MatchRules: a rider in each position, positions counting
 * from one. A position may stay empty.
 */
public class HeatSlot {

    private final MatchRules rules;
    private final Country country;
    private final Competitor[] riders;
    private int juniorCount;

    public HeatSlot(MatchRules rules, Country country) {
        this.rules = rules;
        this.country = country;
        this.riders = new Competitor[rules.getPositionCount()];
    }

    public MatchRules getRules() {
        return rules;
    }

    public Country getCountry() {
        return country;
    }

    //<editor-fold desc="Positions">

    public int getSize() {
        return riders.length;
    }

    /**
     * Null for an empty or unknown position.
     */
    public Competitor getRider(int position) {
        if (position < 1 || position > riders.length) {
            return null;
        }
        return riders[position - 1];
    }

    public Competitor getRiderAt(int position) {
        return getRider(position);
    }

    public void setRider(Competitor rider, int position) {
        riders[position - 1] = rider;
    }

    public void setPosition(Competitor rider, int position) {
        setRider(rider, position);
    }

    public void setPositionNo(Competitor rider, int position) {
        setRider(rider, position);
    }

    /**
     * Position of the rider, or -1 when he is not in the lineup.
     */
    public int getPositionNo(Competitor rider) {
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] != null && riders[i] == rider) {
                return i + 1;
            }
        }
        return -1;
    }

    public int getPosition(Competitor rider) {
        return getPositionNo(rider);
    }

    //</editor-fold>

    //<editor-fold desc="Riders">

    /**
     * The riders in position order, empty positions left out.
     */
    public ArrayList<Competitor> getRiders() {
        ArrayList<Competitor> list = new ArrayList<>();
        for (Competitor rider : riders) {
            if (rider != null) {
                list.add(rider);
            }
        }
        return list;
    }

    /**
     * The rider of every position in order, null for an empty one.
     */
    public ArrayList<Competitor> getSquad() {
        ArrayList<Competitor> list = new ArrayList<>();
        for (Competitor rider : riders) {
            list.add(rider);
        }
        return list;
    }

    /**
     * Whether the other lineup has the same riders in the same positions.
     */
    public boolean isSameAs(HeatSlot other) {
        if (other == null || other.riders.length != riders.length) {
            return false;
        }
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] != other.riders[i]) {
                return false;
            }
        }
        return true;
    }

    public boolean contains(Competitor rider) {
        return getPositionNo(rider) != -1;
    }

    public boolean containsRider(Competitor rider) {
        return contains(rider);
    }

    /**
     * The rider in the first position.
     */
    public Competitor getLeadRider() {
        return getRider(1);
    }

    /**
     * Average rating of the riders in the lineup; 0 for an empty lineup.
     */
    public float getStrength() {
        ArrayList<Competitor> list = getRiders();
        if (list.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (Competitor rider : list) {
            sum += rider.getProgress();
        }
        return sum / list.size();
    }

    public float getRating() {
        return getStrength();
    }

    //</editor-fold>

    //<editor-fold desc="Rules">

    /**
     * The first rule of the match rules the lineup breaks in the year, or OK.
     */
    public MatchSquadPreparedResult validate(int year) {
        return rules.validate(this, year);
    }

    /**
     * Whether this lineup may take the place of the given one: it has to differ from it.
     */
    public boolean canReplace(HeatSlot current) {
        return current == null || !isSameAs(current);
    }

    /**
     * The riders in the reserve positions, in the order the rules list them.
     */
    public ArrayList<Competitor> getReserves() {
        ArrayList<Competitor> reserves = new ArrayList<>();
        for (int position : rules.getReservePositions()) {
            Competitor rider = getRider(position);
            if (rider != null) {
                reserves.add(rider);
            }
        }
        return reserves;
    }

    /**
     * The reserve rider left out of the nominated heats: the one in the last reserve position;
     * null when the rules have no reserve positions or it is empty.
     */
    public Competitor getNextRider() {
        ArrayList<Integer> positions = rules.getReservePositions();
        return positions.isEmpty() ? null : getRider(positions.get(positions.size() - 1));
    }

    /**
     * The weakest rider outside the reserve positions, the one a better rider takes the place of;
     * null when there is none.
     */
    public Competitor getReplaceableRider() {
        Competitor weakest = null;
        for (int position = 1; position <= riders.length; position++) {
            Competitor rider = riders[position - 1];
            if (rider != null && !rules.getReservePositions().contains(position)
                    && (weakest == null || rider.getProgress() < weakest.getProgress())) {
                weakest = rider;
            }
        }
        return weakest;
    }

    /**
     * A copy that keeps only the riders of the list in their positions.
     */
    public HeatSlot withRiders(ArrayList<Competitor> available) {
        HeatSlot copy = new HeatSlot(rules, country);
        for (int i = 0; i < riders.length; i++) {
            if (riders[i] != null && available.contains(riders[i])) {
                copy.riders[i] = riders[i];
            }
        }
        copy.juniorCount = juniorCount;
        return copy;
    }

    public int getJuniorCount() {
        return juniorCount;
    }

    public void setJuniorCount(int juniorCount) {
        this.juniorCount = juniorCount;
    }

    //</editor-fold>
}

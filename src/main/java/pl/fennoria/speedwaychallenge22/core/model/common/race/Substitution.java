/*
 * Records one substitution: the replaced rider, the replacement, the riding number it applies to,
 * its type and a RiderState, none of which change after construction. Heat2 looks substitutions up
 * by riding number, by replaced rider and by replacement, and SubstitutionList counts them by
 * replacement and type.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

public class Substitution {
    private int index;
    private int riderNumber;
    private SubstitutionType type;
    private Competitor rider, replacement;
    private RiderState state;

    /**
     * The number argument comes after type in this order and is stored as the riding number
     * returned by getRidingNumber.
     */
    public Substitution(int index, SubstitutionType type, int number, Competitor rider, RiderState state, Competitor replacement) {
        this.index = index;
        this.riderNumber = number;
        this.type = type;
        this.rider = rider;
        this.state = state;
        this.replacement = replacement;
    }

    public int getRidingNumber() {
        return riderNumber;
    }

    public Competitor getReplacement() {
        return replacement;
    }

    public Competitor getRider() {
        return rider;
    }

    public RiderState getState() {
        return state;
    }

    public int getIndex() {
        return index;
    }

    public SubstitutionType getType() {
        return type;
    }
}

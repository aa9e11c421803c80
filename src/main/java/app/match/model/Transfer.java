/*
 * Records one rider's move between two teams on a game date; every field is final and set once in
 * the constructor. BY_DATE orders transfers by the date's millisecond value, and each team has two
 * getters that return the same field.
 */
package app.match.model;

import java.util.Comparator;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

/**
 * One move of a rider between teams on a date. A null source team is a signing and a null target
 * team a release.
 */
public class Transfer {

    /**
     * Oldest first.
     */
    public static final Comparator<Transfer> BY_DATE = new Comparator<Transfer>() {
        @Override
        public int compare(Transfer first, Transfer second) {
            // Long.compare avoids the overflow that subtracting two millisecond values could
            // cause; equal times compare as 0.
            return Long.compare(first.date.toMillis(), second.date.toMillis());
        }
    };

    /**
     * The same comparator instance as BY_DATE, so either name gives oldest-first order.
     */
    public static final Comparator<Transfer> COMPARATOR = BY_DATE;

    private final GameDate date;
    private final Competitor rider;
    private final Team fromTeam;
    private final Team toTeam;

    public Transfer(GameDate date, Competitor rider, Team fromTeam, Team toTeam) {
        this.date = date;
        this.rider = rider;
        this.fromTeam = fromTeam;
        this.toTeam = toTeam;
    }

    public GameDate getDate() {
        return date;
    }

    public Competitor getRider() {
        return rider;
    }

    public Team getFromTeam() {
        return fromTeam;
    }

    public Team getSourceTeam() {
        return fromTeam;
    }

    public Team getToTeam() {
        return toTeam;
    }

    public Team getTargetTeam() {
        return toTeam;
    }
}

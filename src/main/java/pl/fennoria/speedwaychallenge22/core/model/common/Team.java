/*
 * A competitor that is also a club: it owns a roster of riders and answers roster queries.
 * addRider and removeRider change the roster, getRiders hands out a copy, and the counting and
 * picking methods scan it by progress and by each rider's isWithin21 result against a given limit.
 * findWeakestRider filters by country and flag, then findLowestRated picks the lowest progress,
 * which pickRiderToRelease exposes.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TeamType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

public abstract class Team extends pl.fennoria.speedwaychallenge22.core.model.common.Competitor {

    /**
     * Holds no duplicates, as addRider checks contains first; order is insertion order.
     */
    protected ArrayList<Competitor> riders = new ArrayList<>();

    private int position;
    private String shortName;
    private String name;
    private String fullName;

    private Country country;
    private final String code;

    public Team(int position, String shortName, String name, String fullName, int capacity, Country country, String code) {
        super(capacity);

        this.position = position;
        this.shortName = shortName;
        this.name = name;
        this.fullName = fullName;
        this.country = country;
        this.code = code;
    }

    public abstract boolean matchesType(TeamType type);

    /**
     * Keeps the first of tied riders because the comparison is strict; an empty list makes get(0)
     * throw IndexOutOfBoundsException.
     */
    private static Competitor findHighestRated(ArrayList<Competitor> list){
        Competitor strongest = list.get(0);

        for (int i = 1 ; i < list.size() ; ++i){
            Competitor competitor = list.get(i);
            if (competitor.getProgress() > strongest.getProgress())
                strongest = competitor;
        }

        return strongest;
    }

    /**
     * Returns null for an empty list, so findWeakestRider returns null when every rider is
     * filtered out.
     */
    private static Competitor findLowestRated(ArrayList<Competitor> list){
        if (list.size() > 0) {
            Competitor weakest = list.get(0);

            for (int i = 1; i < list.size(); ++i) {
                Competitor competitor = list.get(i);
                if (competitor.getProgress() < weakest.getProgress())
                    weakest = competitor;
            }

            return weakest;
        }

        return null;
    }

    /**
     * Returns false when the rider was not on the roster.
     */
    public boolean removeRider(Competitor rider) { return riders.remove(rider); }
    @Override public String getName() {
        return name;
    }

    public boolean addRider(Competitor rider) {
        if (riders.contains(rider) == false)
            return riders.add(rider);
        return false;
    }

    public boolean containsAnyRider(ArrayList<Competitor> competitors) {
        for (Competitor competitor: competitors)
            if (this.hasRider(competitor))
                return true;

        return false;
    }

    public boolean hasRider(Competitor rider) {
        return (rider != null) && riders.contains(rider);
    }

    /**
     * Returns a copy, so callers can change the list without touching the roster.
     */
    public ArrayList<Competitor> getRiders() {
        return new ArrayList<>(riders);
    }
    public Country getCountry() {
        return country;
    }

    public String getFullName() {
        return fullName;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * The position given at construction is the team's database id.
     */
    public int getId() {
        return this.position;
    }

    public int countFlagged(int maxRating) {
        int count = 0;
        for (Competitor rider : riders) {
            if (rider.isWithin21(maxRating))
                ++count;
        }

        return count;
    }

    public String getDisplayName() {
        return name;
    }

    public int getRiderCount() {
        return riders.size();
    }

    public String getCode() {
        return code;
    }

    public int countUnflagged(int maxRating){
        int count = 0;
        for (Competitor rider : riders) {
            if (!rider.isWithin21(maxRating))
                ++count;
        }

        return count;
    }

    /**
     * Riders aged 21 or less in the given year.
     */
    public int countJuniors(int year) {
        // Passes the year as the maxRating argument of countFlagged.
        return countFlagged(year);
    }

    public int countSeniors(int year) {
        return countUnflagged(year);
    }

    /**
     * juniorsOnly keeps only riders for whom isWithin21 is true and seniorsOnly only the rest;
     * setting both leaves no candidate and returns null.
     */
    public Competitor pickRiderToRelease(boolean countrySensitive, boolean juniorsOnly, boolean seniorsOnly, int year) {
        return findWeakestRider(countrySensitive, juniorsOnly, seniorsOnly, year);
    }
    public String getShortName() {
        return shortName;
    }

    /**
     * Throws on an empty roster, as findHighestRated reads the first element.
     */
    public Competitor getTopRated() {
        return findHighestRated(new ArrayList<>(riders));
    }

    /**
     * The base team accepts no event; subclasses may override this.
     */
    public boolean acceptsEvent(Track track) {
        return false;
    }

    public Competitor findWeakestRider(boolean countrySensitive, boolean sensitiveToFlaggedRiders, boolean negativeFlagSensitivity, int maxRating){
        ArrayList<Competitor> candidates = new ArrayList<>();

        for (Competitor rider : riders){
            // Each filter drops a rider; e.g. with countrySensitive set, a rider whose country
            // differs from the team's is skipped before the flag checks run.
            if (countrySensitive && rider.getCountry() != country)
                continue;
            if (sensitiveToFlaggedRiders && !rider.isWithin21(maxRating))
                continue;
            if (negativeFlagSensitivity && rider.isWithin21(maxRating))
                continue;

            candidates.add(rider);
        }

        return findLowestRated(candidates);
    }
}

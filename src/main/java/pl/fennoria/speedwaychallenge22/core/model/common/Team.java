package pl.fennoria.speedwaychallenge22.core.model.common;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TeamType;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Rider;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

/**
 * Competitor with a roster of riders; capacity is passed on to Competitor.
 */
public abstract class Team extends Competitor {

    protected ArrayList<Rider> riders = new ArrayList<>();

    private int position;
    private String shortName;
    private String name;
    private String rating;

    private Country country;
    private final String code;

    public Team(int position, String shortName, String name, String rating, int capacity, Country country, String code) {
        super(capacity);

        this.position = position;
        this.shortName = shortName;
        this.name = name;
        this.rating = rating;
        this.country = country;
        this.code = code;
    }

    public abstract boolean matchesType(TeamType type);

    /**
     * Expects a non-empty list, so getTopRated on a team with no riders throws
     * IndexOutOfBoundsException. Ties keep the earlier rider.
     */
    private static Rider findHighestRated(ArrayList<Rider> list){
        Rider strongest = list.get(0);

        for (int i = 1 ; i < list.size() ; ++i){
            Rider competitor = list.get(i);
            if (competitor.getProgress() > strongest.getProgress())
                strongest = competitor;
        }

        return strongest;
    }

    /**
     * Returns null for an empty list; ties keep the earlier rider.
     */
    private static Rider findLowestRated(ArrayList<Rider> list){
        if (list.size() > 0) {
            Rider weakest = list.get(0);

            for (int i = 1; i < list.size(); ++i) {
                Rider competitor = list.get(i);
                if (competitor.getProgress() < weakest.getProgress())
                    weakest = competitor;
            }

            return weakest;
        }

        return null;
    }

    public boolean removeRider(Rider rider) { return riders.remove(rider); }
    @Override public String getName() {
        return name;
    }

    /**
     * Duplicates, as judged by equals, are rejected and return false.
     */
    public boolean addRider(Rider rider) {
        if (riders.contains(rider) == false)
            return riders.add(rider);
        return false;
    }

    public boolean containsAnyRider(ArrayList<Rider> competitors) {
        for (Rider competitor: competitors)
            if (this.hasRider(competitor))
                return true;

        return false;
    }

    public boolean hasRider(Rider rider) {
        return (rider != null) && riders.contains(rider);
    }

    /**
     * Returns a copy; changes to it leave the roster untouched.
     */
    public ArrayList<Rider> getRiders() {
        return new ArrayList<>(riders);
    }
    public Country getCountry() {
        return country;
    }

    public String getRating() {
        return rating;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * For the same maxRating, countFlagged plus countUnflagged always equals getRiderCount.
     */
    public int countFlagged(int maxRating) {
        int count = 0;
        for (Rider rider : riders) {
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
        for (Rider rider : riders) {
            if (!rider.isWithin21(maxRating))
                ++count;
        }

        return count;
    }
    public String getShortName() {
        return shortName;
    }

    public Rider getTopRated() {
        return findHighestRated(new ArrayList<>(riders));
    }

    /**
     * By default no track is accepted.
     */
    public boolean acceptsEvent(Track track) {
        return false;
    }

    /**
     * The filters combine. Setting both flag options excludes every rider, and an empty candidate
     * list returns null.
     */
    public Rider findWeakestRider(boolean countrySensitive, boolean sensitiveToFlaggedRiders, boolean negativeFlagSensitivity, int maxRating){
        ArrayList<Rider> candidates = new ArrayList<>();

        for (Rider rider : riders){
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

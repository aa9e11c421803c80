/*
 * Models a competitor through identity fields (number, names, country), an integer startPosition
 * that every range check measures from, a lap count, a duplicate-free list of team entries and at
 * most one injury period. Concrete subclasses supply the motion values: lane, progress, progress
 * rate and a TractionModel. Many public accessors are thin aliases over these. getSkill and
 * getPotential both return getProgress, getAge returns distanceFrom, and getTeam and getTeamCount
 * read the entry list. Static comparators sort competitors by progress, by name or by
 * startPosition.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.geometry;

import java.util.ArrayList;
import java.util.Comparator;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.model.common.traction.TractionModel;
import pl.fennoria.speedwaychallenge22.core.others.Chance;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

public abstract class Competitor {
    private int number;
    protected Country country;
    private String firstName;
    protected String surname;

    /**
     * Every distance and range check is measured from this value, and byNumber sorts on it; it has
     * no setter here, so only the constructor or a subclass changes it.
     */
    protected int startPosition;
    /**
     * hasCompletedLaps treats only positive values as laps done, so zero and negative counts both
     * read as none.
     */
    protected int laps;

    /**
     * Kept in insertion order, which getEntry indexes; addEntry refuses a team already present by
     * equals, so each team appears at most once.
     */
    private ArrayList<Team> entries = new ArrayList<Team>();

    /**
     * Holds one injury period at most: setSegment replaces any earlier one and clearSegment
     * removes it, after which getSegmentAt returns null for every date.
     */
    private Injury segment;


    public Competitor(int number, String firstName, String surname, Country country, int startPosition) {
        this.number = number;
        this.firstName = firstName;
        this.surname = surname;
        this.country = country;
        this.startPosition = startPosition;
    }

    /**
     * Passes when position minus startPosition is at most maxPlace; a position below startPosition
     * gives a negative difference and passes for the non-negative limits used here. Example:
     * startPosition 2000 with position 2024 and limit 24 gives 24 and passes, while 2025 gives 25
     * and fails.
     */
    private boolean isWithinRange(int position, int maxPlace) {
        return (position-this.startPosition)<=maxPlace;
    }

    public boolean isWithin24( int position) {
        return isWithinRange(position,24);
    }

    public boolean isWithin23( int position) {
        return (position-this.startPosition)<=23;
    }

    public void clearSegment() {
        this.segment = null;
    }

    public boolean removeEntry(Team team) {
        return this.entries.remove(team);
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getShortName() {
        return getAbbreviatedName(1);
    }

    public boolean containsEntry(Team team) {return entries.contains(team);}

    /**
     * Takes the first length characters of the first name when it is long enough, falls back to
     * the first character when it is shorter, and uses the full name when it is empty. Example:
     * with first name "Jan", length 2 gives "Ja. " plus the surname, and length 5 gives "J. " plus
     * the surname. A length of 0 with a non-empty first name gives ". " plus the surname.
     */
    public String getAbbreviatedName(int length) {
        if (this.firstName.length() >= length)
            return firstName.substring(0, length)  + ". " + surname;
        else if (this.firstName.length() >= 1)
            return firstName.substring(0, 1)  + ". " + surname;
        else return getFullName();
    }

    public boolean hasRandomChance() {
        if (Chance.roll(0.1f)) return true;
        return false;
    }

    public abstract void move(float laneOffset, float progressModifier);

    public abstract TractionModel getPathPosition();

    public boolean isWithin21( int position) {
        return (position-this.startPosition)<=21;
    }

    public boolean isWithin19( int position) {
        return isWithinRange(position,19);
    }

    public abstract float getProgress();

    /**
     * Returns position minus startPosition, which is negative when position lies below
     * startPosition.
     */
    public int distanceFrom( int position) {
        return position-this.startPosition;
    }

    public abstract float getLane();

    public abstract void setProgress(float progress);

    public Country getCountry() {
        return country;
    }

    public int getStartPosition() {
        return startPosition;
    }

    /**
     * Checks contains first, so a duplicate returns false and leaves the list unchanged. The
     * return value tells the caller whether anything was added.
     */
    public boolean addEntry(Team entry) {
        if (entries.contains(entry)) return false;
        entries.add(entry);
        return true;
    }

    public boolean hasCompletedLaps() {
        return laps > 0;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setSegment(Injury segment) {
        this.segment = segment;
    }

    public abstract float getProgressRate();

    /**
     * Compares epoch milliseconds, and both bounds are inclusive, so a date equal to the start or
     * the end still returns the injury. Returns null when no injury is set or the date falls
     * outside it.
     */
    public Injury getSegmentAt( GameDate time) {
        if (this.segment != null) {
            long millis = time.toMillis();
            if ( millis >= this.segment.getStartDate().toMillis() &&
                    millis <= this.segment.getEndDate().toMillis())
                return this.segment;
        }
        return null;
    }

    public String getFullName() {
        return firstName + " " + surname;
    }

    public int getLaps() {return laps; }

    public boolean isRetired() {
        return false;
    }

    public int getNumber() {
        return this.number;
    }

    /**
     * The number is the rider's database id.
     */
    public int getId() {
        return this.number;
    }

    public String getName() {
        return getFullName();
    }

    /**
     * startPosition holds the birth year, so this is the age in the given year.
     */
    public int getAge(int year) {
        return distanceFrom(year);
    }

    /**
     * Delegates to isWithin21, so any year at most 21 above startPosition counts, including years
     * before it.
     */
    public boolean isJunior(int year) {
        return isWithin21(year);
    }

    /**
     * The riding skill, the rider's rating.
     */
    public float getSkill() {
        return getProgress();
    }

    /**
     * The potential, held in the riding skill.
     */
    public float getPotential() {
        return getProgress();
    }

    /**
     * Changes the starting skill (the lane) and the riding skill (the progress) by the given
     * amounts.
     */
    public void adjustProgress(float startingSkillChange, float ridingSkillChange) {
        move(startingSkillChange, ridingSkillChange);
    }

    public boolean isInactiveAt(GameDate time) {
        return isOnSegment(time);
    }

    public boolean isOnSegment( GameDate time) {
        return (getSegmentAt(time) != null);
    }

    /**
     * An index at or past the end returns null instead of throwing, but a negative index still
     * reaches ArrayList.get and throws IndexOutOfBoundsException.
     */
    public Team getEntry( int index) {
        if (entries.size() > index) return entries.get(index);
        return null;
    }

    public int getEntryCount()  {return entries.size();}

    public Team getTeam(int index) {
        return getEntry(index);
    }

    public int getTeamCount() {
        return getEntryCount();
    }

    public String getSurname() {
        return surname;
    }


    /**
     * Stops at the first entry whose acceptsEvent accepts the track; with no entries the result is
     * false. RaceStanding uses this to decide whether a rider avoids the grip penalty.
     */
    public boolean hasMatchingEntry( Track listener) {
        for ( Team entry : entries) {
            if (entry.acceptsEvent(listener)) return true;
        }
        return false;
    }

    public void setLaps(int laps) {
        this.laps = laps;
    }

    /**
     * Requires equal surnames. If both first names are non-empty, only their initials are
     * compared, so "Jan" and "Jakub" match. If either first name is empty, the lengths must be
     * equal, which means both must be empty.
     */
    public boolean sharesNameWith(Competitor competitor) {
        if (this.surname.equals(competitor.getSurname())) {
            if (this.firstName.length() > 0 && competitor.getFirstName().length() > 0) {
                if (this.firstName.charAt(0)== competitor.getFirstName().charAt(0)) {
                    return true;
                }
            } else if (this.firstName.length() == competitor.getFirstName().length())
                return true;
        }
        return false;
    }

    public boolean hasEntries() {
        return entries.size() > 0;
    }

    /**
     * Orders by getProgress ascending; Float.compare keeps NaN and the signed zeros in a
     * consistent order.
     */
    public static Comparator<Competitor> byProgress = new Comparator<Competitor>() {
        @Override
        public int compare( final Competitor p1, final Competitor p2) {
            return Float.compare(p1.getProgress(),p2.getProgress());
        }
    };

    /**
     * Swaps the arguments to byProgress, which gives descending progress with the same tie
     * handling.
     */
    public static Comparator<Competitor> byReverseProgress = new Comparator<Competitor>() {
        @Override
        public int compare( final Competitor p1, final Competitor p2) {
            return byProgress.compare(p2,p1);
        }
    };

   /**
    * Compares surnames first and uses first names only to break ties, both by String.compareTo, so
    * the order is case-sensitive.
    */
   public static Comparator<Competitor> byName = new Comparator<Competitor>() {
        @Override
        public int compare(final Competitor first, final Competitor second) {
            int result = first.getSurname().compareTo(second.getSurname());

            if (result==0)
                result = first.getFirstName().compareTo(second.getFirstName());

            return result;
        }
    };

    /**
     * Orders by startPosition ascending, computed as the difference of the two values.
     */
    public static Comparator<Competitor> byNumber = new Comparator<Competitor>() {
        @Override
        public int compare(final Competitor first, final Competitor second) {
             return (first.getStartPosition() - second.getStartPosition());
        }
    };

}

/*
 * Holds the entries of one heat, turns its start into finish places and answers lookups about
 * riders, teams and substitutions. Entries come in through setRiders or addOrReplaceRider, and
 * each passes the heat to the entry's updateTrackPosition. startHeat runs resolveStart, which
 * gives each ReadyForStart entry either an exclusion state or a random gap, then sorts by gap and
 * assigns Finish1 to Finish4. resultsReady is set only when no false start happened, and
 * isPositionContested depends on it. Most lookups scan the riders list by reference and return the
 * first match or null.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.traction.TractionModel;
import pl.fennoria.speedwaychallenge22.core.others.Chance;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class Heat2 {
    /**
     * True after a start resolves without a false start, or after setResultsReady; a false start
     * sets it back to false.
     */
    protected boolean resultsReady;

    private final int heatNumber;
    protected Race listener;

    /**
     * Substitutions are matched by riding number, by replaced rider or by replacement, and this
     * class only ever adds to the list.
     */
    private final ArrayList<Substitution> substitutions;
    /**
     * Entries are kept in insertion order and matched either by getIndex or by Competitor
     * reference.
     */
    private final ArrayList<RaceStanding> riders;

    public Heat2(int heatNumber, Race listener) {
        this.heatNumber = heatNumber;
        this.listener = listener;
        substitutions = new ArrayList<>();
        riders = new ArrayList<>();
    }

    // region Race start
    private void resolveStart(boolean allowFalseStart) {
        // Allows at most one false start per call: once this is set, later entries skip that
        // branch.
        boolean falseStartExecuted = false;
        Random rng = new Random();
        // Holds only the entries handled in this pass, excluded ones included; entries not in
        // ReadyForStart are neither sorted nor placed.
        ArrayList<RaceStanding> newList = new ArrayList<>();
        for (int i = 0; i < riders.size(); i++) {
            RaceStanding rider = riders.get(i);
            if (rider.getState() == RiderState.ReadyForStart) {
                // If ready for start
                Competitor competitor = rider.getRider();
                TractionModel model = competitor.getPathPosition();

                // The checks run in a fixed order and the first match decides, so an entry on a
                // segment is never rolled for a false start or a fall.
                if (rider.isOnSegment()) {
                    rider.setState(RiderState.ExcludedDidNotStart);
                    listener.onRideEnded(this, rider);
                } else if (!competitor.getPathPosition().isPassable())
                    rider.setState(RiderState.ExcludedFor2Minutes);
                else if (model.isSkidding()) {  // Defect at start
                    // The listener is called before the state changes, so it still sees
                    // ReadyForStart on this entry; notifyRideRemoved below works the same way.
                    listener.notifyRideAdded(rider);
                    rider.setState(RiderState.ExcludedForDefect);

                } else if (Chance.roll(rider.getSlipFactor()) && allowFalseStart && !falseStartExecuted) {
                    // Chance.roll on the slip factor is evaluated before the two flags, so it runs
                    // even when false starts are not allowed.
                    rider.setState(RiderState.ExcludedForFalseStart);
                    falseStartExecuted = true;
                    listener.onRideStarted(this, rider);
                } else if (Chance.roll(0.004761f)) {
                    listener.notifyRideRemoved(rider);
                    rider.setState(RiderState.ExcludedForDownfall);
                } else if (Chance.roll(0.021811f)) {
                    rider.setState(RiderState.ExcludedForDownfallCause);
                } else
                    // Random finish time
                    rider.setGap(70f + ((1f - rng.nextFloat() * 0.25f) - rider.getRawProgress()) * 10f);

                // Every handled entry is added whatever its outcome. A clean start gets gap 70 +
                // ((1 - r*0.25) - rawProgress) * 10, with r in [0,1). For example, r 0.4 and
                // progress 0.5 give 70 + (0.9 - 0.5) * 10 = 74, and a lower gap means a better
                // place.
                newList.add(rider);
            }
        }

        // After a false start no entry is placed, and gaps already given to other entries stay on
        // them.
        if (falseStartExecuted) {
            resultsReady = false;
        } else {
            // Sorting puts ReadyForStart entries first by ascending gap, so the loop index equals
            // the finishing position among clean starters.
            sortByPosition(newList);

            // Assign finish states in order
            for (int i = 0; i < newList.size(); i++) {
                RaceStanding entry = newList.get(i);
                // Only clean starters get a place. Index 3 and beyond all become Finish4, and
                // excluded entries keep their exclusion state.
                if (entry.getState() == RiderState.ReadyForStart)
                    entry.setState(i == 0 ? RiderState.Finish1 : i == 1 ? RiderState.Finish2 : i == 2 ? RiderState.Finish3 : RiderState.Finish4);
            }

            resultsReady = true;
        }
    }
    // endregion

    // region Lookup & order

    private boolean hasEligibleRider() {
        // True if any entry is both not running and eligible; startHeat uses this to decide
        // whether a false start may be rolled.
        for (RaceStanding rider : riders)
            if (!rider.isRunning() && rider.isEligible())
                return true;
        return false;
    }

    private static void sortByPosition(ArrayList<RaceStanding> list) {
        // Collections.sort is stable, so entries this comparator treats as equal, such as two
        // excluded ones, keep their relative order.
        Collections.sort(list, new Comparator<RaceStanding>() {
            public int compare(RaceStanding o1, RaceStanding o2) {
                // Nulls go last, and ReadyForStart entries go before any other state; two entries
                // that are both outside ReadyForStart compare equal.
                if (o1 != null && o2 != null) {

                    // Both still in the race
                    if (o1.getState() == RiderState.ReadyForStart && o2.getState() == RiderState.ReadyForStart)
                        return Float.compare(o1.getGap(), o2.getGap());

                    // Only one still in the race
                    else if (o1.getState() == RiderState.ReadyForStart)
                        return -1;
                    else if (o2.getState() == RiderState.ReadyForStart)
                        return 1;
                } else if (o1 != null)
                    return -1;
                else if (o2 != null)
                    return 1;
                return 0;
            }
        });
    }

    private RaceStanding findByState(RiderState state) {
        // Returns the first entry in list order with that state, or null when none has it.
        for (RaceStanding rider : riders)
            if (rider.getState() == state)
                return rider;
        return null;
    }
    // endregion

    // region Building
    public void removeRider(int index) {
        // Removes only the first entry whose getIndex matches; an unknown index changes nothing.
        for (int i = 0; i < riders.size(); i++) {
            RaceStanding rook = riders.get(i);
            if (rook.getIndex() == index) {
                riders.remove(i);
                break;
            }
        }
    }

    public void setResultsReady() {
        this.resultsReady = true;
    }

    public void addOrReplaceRider(RaceStanding rider) {
        // The entry is given this heat before it is stored, including when it replaces an existing
        // entry.
        rider.updateTrackPosition(this);

        // Replace the entry with the same index
        boolean found = false;
        for (int i = 0; i < riders.size(); i++) {
            RaceStanding competitor = riders.get(i);
            if (competitor.getIndex() == rider.getIndex()) {
                riders.set(i, rider);
                found = true;
                break;
            }
        }

        // No match, add new one
        if (!found)
            riders.add(rider);
    }

    public void setRiders(ArrayList<RaceStanding> rookies) {
        // The whole list is replaced by the given entries before each of them is given this heat.
        riders.clear();
        riders.addAll(rookies);
        for (RaceStanding rider : rookies)
            rider.updateTrackPosition(this);
    }

    public void startHeat() {
        // False starts are possible only when some entry is not running and eligible; otherwise
        // the start runs with them turned off.
        if (hasEligibleRider())
            resolveStart(true);
        else
            runWithoutFalseStart();
    }

    // Start without allowing a false start
    public void runWithoutFalseStart() {
        resolveStart(false);
    }
    // endregion

    // region Queries
    public boolean hasTeamRiderPresent(Team team) {
        // Skips null entries, matches the team by reference and counts only entries on a segment.
        for (RaceStanding rider : riders)
            if (rider != null && rider.getEntry() == team && rider.isOnSegment())
                return true;
        return false;
    }

    public boolean hasSubstitution(int index) {
        for (Substitution substitution : substitutions)
            if (substitution.getRidingNumber() == index)
                return true;
        return false;
    }

    public void addSubstitution(Substitution substitution) {
        substitutions.add(substitution);
    }
    // endregion

    public boolean containsRider(Competitor rider) {
        for (RaceStanding entry : riders)
            if (entry != null && entry.getRider() == rider)
                return true;
        return false;
    }

    // region Accessors
    public Race getListener() {
        return listener;
    }

    public float getWinnerTime() {
        RaceStanding winner = getWinner();
        if (winner != null)
            return winner.getGap();
        else return 0;
    }

    public RaceStanding getWinner() {
        return findByState(RiderState.Finish1);
    }

    public String getFormattedName(Translator translator) {
        return listener.getHeatLabel(translator, getHeatNumber());
    }

    /**
     * Counts only the entries whose isRunning is false, not all entries.
     */
    public int countActiveRiders() {
        int i = 0;
        for (RaceStanding rider : riders)
            if (!rider.isRunning()) i++;
        return i;
    }

    public int getHeatNumber() {
        return heatNumber;
    }

    public int getNumber() {
        return heatNumber;
    }

    public RaceStanding findTeammate(RaceStanding entry) {
        // Returns the first other entry with the same non-null team reference, so an entry without
        // a team has no teammate.
        for (RaceStanding rider : riders)
            if (rider != entry && entry.getEntry() != null && rider.getEntry() == entry.getEntry())
                return rider;
        return null;
    }

    /**
     * Builds a new list, so changing it does not change the heat's entries.
     */
    public ArrayList<Competitor> getRiderList() {
        ArrayList<Competitor> competitors = new ArrayList<>();
        for (RaceStanding rider : riders)
            competitors.add(rider.getRider());
        return competitors;
    }

    public float getPositionAdjustment(Competitor competitor) {
        RaceStanding other = findRiderEntry(competitor);
        if (other == null) return 0;

        float progress = other.getRawProgress();
        RiderState state = other.getState();
        int counter = 0;

        // Gives 0 for a running entry, just as for one not in the heat.
        if (other.isRunning())
            return 0;
        else {
            float strength = 0f;

            for (int i = 0; i < getRiderCount(); i++) {
                RaceStanding entryB = getRiderAt(i);

                if (entryB != null && entryB != other) {
                    RiderState peerState = entryB.getState();
                    float delta = entryB.getRawProgress() - progress;

                    // A peer counts when the own state is finish-ahead of it, with delta raised to
                    // 0.0005 if not positive. It also counts when the peer is finish-ahead and
                    // trails on progress (delta below 0). Any other peer is skipped.
                    if (state.isFinishAheadOf(peerState)) {
                        if (!(delta > 0f)) delta = 0.0005f;
                    } else if (peerState.isFinishAheadOf(state) && delta < 0f) {
                        // State correct
                    } else continue;

                    // Add the strength
                    strength += delta;
                    counter++;
                }
            }

            if (counter != 0) {
                // The mean delta is scaled by 0.1 and clamped to ±0.015. For example, deltas 0.1
                // and 0.3 give 0.2 * 0.1 = 0.02, which is clamped to 0.015; a single delta of
                // -0.05 gives -0.005.
                float modifier = (strength / counter) * 0.1f;

                if (modifier > 0.015f)
                    modifier = 0.015f;
                else if (modifier < -0.015f)
                    modifier = -0.015f;

                return modifier;
            } else return 0f;
        }
    }
    // endregion

    public RaceStanding getRiderAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list, unlike getStandingAt.
        return riders.get(index);
    }

    public RaceStanding findRiderByNumber(int index) {
        for (RaceStanding entry : riders)
            if (entry.getIndex() == index)
                return entry;
        return null;
    }

    public RaceStanding findRiderEntry(Competitor rider) {
        for (RaceStanding entry : riders)
            if (entry != null && entry.getRider() == rider)
                return entry;

        return null;
    }

    public RaceStanding getStanding(Competitor rider) {
        return findRiderEntry(rider);
    }

    /**
     * Points the rider scored in this heat; 0 when he did not ride in it.
     */
    public int getPoints(Competitor rider) {
        RaceStanding entry = findRiderEntry(rider);
        return entry != null ? entry.getPlace() : 0;
    }

    public RaceStanding findTeamRider(Team team, int point) {
        // point counts from 1 among the team's entries in list order: point 2 returns the team's
        // second entry, and point 0 or below never matches.
        int counter = 0;
        for (RaceStanding rider : riders) {
            if (rider.getEntry() == team) {
                counter++;
                if (counter == point) return rider;
            }
        }
        return null;
    }

    public RaceStanding getTeamStanding(Team team, int point) {
        return findTeamRider(team, point);
    }

    public ArrayList<RaceStanding> getRiderEntries() {
        // Returns the live list, so a caller's changes alter this heat directly.
        return riders;
    }

    public int getRiderCount() {
        return riders.size();
    }

    // region Gate picks
    public int getHeatId() {
        return heatNumber;
    }

    /**
     * The entry picking his gate in the given turn, from 0, or null past the last one.
     */
    public RaceStanding getStandingAt(int index) {
        return index < riders.size() ? riders.get(index) : null;
    }

    public int getPickCount() {
        return riders.size();
    }
    // endregion

    public ArrayList<RaceStanding> getResultsOrdered() {
        ArrayList<RaceStanding> output = new ArrayList<>();
        output.add(findByState(RiderState.Finish1));
        output.add(findByState(RiderState.Finish2));
        output.add(findByState(RiderState.Finish3));
        output.add(findByState(RiderState.Finish4));

        // Drops the null slots for places nobody holds; i-- rechecks the element that shifts into
        // the removed slot.
        for (int i = 0; i < output.size(); i++) {
            RaceStanding rider = output.get(i);
            if (rider == null) {
                output.remove(i);
                i--;
            }
        }

        // Unplaced entries follow the placed ones in list order; contains compares with equals.
        for (RaceStanding rider : riders)
            if (!output.contains(rider))
                output.add(rider);
        return output;
    }

    public Competitor getSubstitutedRider(int i) {
        // Returns the replaced rider (getRider, not the replacement) of the first substitution on
        // that riding number, or null.
        for (Substitution substitution : substitutions)
            if (substitution.getRidingNumber() == i) return substitution.getRider();
        return null;
    }

    /**
     * Whether a rider of the team rides this heat as a replacement.
     */
    public boolean isReplacement(Team team) {
        for (Substitution substitution : substitutions) {
            // The team is read from the replacement's entry in this heat; a replacement not found
            // in the heat is skipped.
            RaceStanding entry = findRiderEntry(substitution.getReplacement());
            if (entry != null && entry.getEntry() == team)
                return true;
        }
        return false;
    }

    public Substitution findSubstitution(Competitor replaced) {
        for (Substitution substitution : substitutions)
            if (substitution.getRider() == replaced)
                return substitution;
        return null;
    }

    public int getTeamScore(Team team) {
        int score = 0;
        // Sums getPlace over the entries whose team matches by reference.
        for (RaceStanding rider : riders)
            if (rider.getEntry() == team)
                score += rider.getPlace();
        return score;
    }

    public int getTeamPoints(Team team) {
        return getTeamScore(team);
    }

    public RaceStanding getLeader() {
        for (RaceStanding i : riders)
            if (i.getState() == RiderState.Finish1)
                return i;
        return null;
    }

    public boolean isResultsReady() {
        return resultsReady;
    }

    public boolean hasRivalActive(RaceStanding entry) {
        for (RaceStanding rider : riders) {
            // True as soon as another non-running entry has a different team reference, including
            // when either team is null.
            if (!rider.isRunning() && rider != entry) {
                if (entry.getEntry() != rider.getEntry()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPositionContested(Competitor competitor) {
        // Needs placed results and the competitor in this heat. Only the lower of two teammates in
        // places 1-2 or 2-3 counts, and only if some entry holds the place right behind them.
        if (isResultsReady() && containsRider(competitor)) {
            RaceStanding entry = findRiderEntry(competitor);
            RaceStanding teammate = findTeammate(entry);
            if (teammate != null) {
                if (entry.getState() == RiderState.Finish2) {
                    return teammate.getState() == RiderState.Finish1 &&
                            findByState(RiderState.Finish3) != null;
                } else if (entry.getState() == RiderState.Finish3) {
                    return teammate.getState() == RiderState.Finish2 &&
                            findByState(RiderState.Finish4) != null;
                }
            }
        }
        return false;
    }
}

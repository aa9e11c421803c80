/*
 * Runs one race as a series of heats built from a round of its format. Riders sit in an array by
 * start position, and createHeats turns each gate slot of the chosen round into a RaceStanding
 * inside a Heat2. A zero-based current-heat index then walks those heats through advanceHeat,
 * runNextHeat and runToEnd, and ended heats and the race end are reported to registered
 * RaceListeners unless silent is set. Substitutions and ride states can be written into heats
 * later, taking gate colours from the same round. Subclasses supply heat validation, titles,
 * labels, rider assignment and the reaction to heats and rides starting or ending.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public abstract class Race {
    private int trackLength;
    /**
     * One Heat2 per heat of the current round, in heat-number order; null until createHeats runs,
     * which hasHeats checks.
     */
    protected Heat2[] heats;
    /**
     * Indexed by start position minus one; entries may be null when a place is empty or a rider
     * was removed.
     */
    protected Competitor[] riders;
    /**
     * Zero-based index into heats, so heat number n is current when this holds n - 1; a value
     * equal to heats.length means every heat has been passed.
     */
    private int currentHeat;
    protected boolean finished;
    private int roundIndex;
    private int raceNumber;
    private RaceFormat format;
    private float trackCondition;
    private Weather weather;
    private Track track;
    /**
     * When true, every notify path skips the listeners, but state still changes.
     */
    private boolean silent;
    protected GameDate scoring;
    /**
     * Every substitution passed to applyResult is recorded here before it is applied to the heat.
     */
    protected SubstitutionList log;
    /**
     * Passed unchanged into every RaceStanding that createRide builds.
     */
    private boolean scoreMode;
    /**
     * Cleared by finishRace, so listeners added before the race ends hear nothing afterwards.
     */
    private ArrayList<RaceListener> listeners;

    protected Race(RaceFormat format, Track track, GameDate date, boolean scoreMode) {
        this.format = format;
        this.track = track;
        this.scoring = date;
        log = (new SubstitutionList());
        this.scoreMode = scoreMode;
        listeners = new ArrayList<RaceListener>();
    }

    /**
     * Gives a round number from 1 to the round count, e.g. 1, 2 or 3 when the format has three
     * rounds, or -1 when it has none.
     */
    private int randomHeatNumber(Random rand) {
        int total = format.getRoundCount();
        if (total > 0) {

            return rand.nextInt(total) + 1;
        } else
            return -1;
    }

    /**
     * Compares by identity to skip the rider itself and skips empty places before asking
     * sharesNameWith.
     */
    private boolean hasConflict(Competitor rider) {
        //Returns true if any other rider shares a name with given rider
        for (int i = 0; i < riders.length; i++) {
            Competitor sec = riders[i];
            if (sec != rider) {
                if (sec != null) {
                    if (sec.sharesNameWith(rider)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public int countFinishedRides(Competitor rider) {
        return countRides(rider, true);
    }

    /**
     * Counts heats holding an entry for the rider; with finishedOnly, heats whose results are not
     * ready are left out.
     */
    protected int countRides(Competitor rider, boolean finishedOnly) {
        int index = 0;
        for (Heat2 heatX : heats) {
            RaceStanding entry = heatX.findRiderEntry(rider);
            if (entry != null) {
                if (!finishedOnly || heatX.isResultsReady()) {
                    index++;
                }
            }
        }
        return index;
    }


    public String describeRider(Competitor rider) {
        // Asks for the longer abbreviation (3 rather than 1) only when another rider in the race
        // shares the name, so clashing names stay apart.
        return rider.getAbbreviatedName(hasConflict(rider) ? 3 : 1);
    }

    /**
     * Returns the entry's status label when the rider rode; otherwise, if a substitution for the
     * rider exists, the translated short name for a false-start exclusion or "-" for any other
     * state. It is empty when neither exists.
     */
    protected String describeRide(Translator txt, Competitor rider, Heat2 heat) {
        String status = "";
        RaceStanding entry = heat.findRiderEntry(rider);
        if (entry != null) {
            status = status + entry.getStatusLabel(txt);
        } else {
            Substitution sub = heat.findSubstitution(rider);
            if (sub != null) {
                RiderState state = sub.getState();
                if (state == RiderState.ExcludedForFalseStart) {
                    status = status + txt.translate(state.getShortName());
                } else {
                    status = status + "-";
                }
            }
        }

        return status;
    }

    /**
     * Describes all finished rides of given rider.
     */
    public String describeAllRides(Translator txt, Competitor rider) {
        // Only heats with results ready are read; empty labels are dropped, so two rides labelled
        // a and b give "(a,b)", and no rides give an empty string.
        String status = "";
        for (Heat2 heat : heats) {
            if (heat.isResultsReady()) {

                String label = describeRide(txt, rider, heat);
                if (label.length() > 0) {
                    status = status + label + ",";
                }
            }
        }
        if (status.length() > 0) {
            // Removes the trailing comma left by the loop before wrapping the labels in
            // parentheses.
            status = "(" + status.substring(0, status.length() - 1) + ")";
        }

        return status;
    }


    public Competitor[] getRiders() {
        return riders;
    }

    /**
     * index is the one-based heat number; anything outside 1..heats.length gives null.
     */
    public Heat2 getHeat(int index) {
        if (index > 0 && index <= heats.length) {
            return heats[index - 1];
        }
        return null;
    }

    public Heat2[] getHeats() {
        return heats;
    }


    public int countFinishedHeats() {
        int finished = 0;
        for (Heat2 heat : heats) {
            if (heat.isResultsReady()) {
                finished++;
            }
        }
        return finished;
    }


    /**
     * Insertion sort by ascending winner time: the inner loop stops at the first heat already
     * placed with a longer time. A heat equal to an earlier one goes after it, so ties keep their
     * heat order. For times 60, 58, 60 the result is 58, 60 (first), 60 (second).
     */
    public ArrayList<Heat2> getSortedHeats() {
        ArrayList<Heat2> sorted = new ArrayList<>();
        for (Heat2 heat : heats) {
            boolean placed = false;
            int size = sorted.size();

            int insertIndex = 0;
            //Insert heat in table
            for (; !placed && insertIndex < size; insertIndex++) {
                Heat2 sec = sorted.get(insertIndex);
                if (heat.getWinnerTime() < sec.getWinnerTime()) {
                    placed = true;
                    break;
                }
            }
            // When no longer time was found, insertIndex equals size and the heat is appended.
            sorted.add(insertIndex, heat);
        }
        return sorted;
    }

    public RaceFormat getFormat() {
        return format;
    }


    /**
     * Returns country resource key for given rider
     */
    protected String getNationKey(Competitor rider) {
        // Uses the lower-cased enum constant name of the rider's country.
        return rider.getCountry().name().toLowerCase();
    }

    /**
     * Gets logo name for given country among rider's entries,
     * falling back to the first entry or the nation key.
     */
    protected String getLogoName(Competitor rider, Country country) {
        // Prefers the code of the first entry whose country matches, then the first entry's code,
        // and only with no entries falls back to the nation key.
        int size = rider.getEntryCount();
        for (int index = 0; index < size; index++) {
            Team entry = rider.getEntry(index);
            if (entry.getCountry() == country) {
                return entry.getCode();
            }
        }
        if (size > 0) {

            return rider.getEntry(0).getCode();
        }
        return getNationKey(rider);
    }

    public abstract int getRaceType();

    public abstract String getTitle(Translator txt);

    public float getTrackCondition() {
        return trackCondition;
    }

    public Track getTrack() {
        return track;
    }

    public Weather getWeather() {
        return weather;
    }

    public abstract boolean isValidHeat(int num);


    /**
     * Array length comes from the slot count of the round's first heat. For each finished heat,
     * the leader's one-based gate index is tallied, so a leader in gate 2 adds one to result[1].
     */
    public int[] countRidersByGate() {
        int[] result = new int[getRound().getSlotCountPerHeat()];
        for (Heat2 heat : heats) {
            if (heat.isResultsReady()) {
                RaceStanding secondRider = heat.getLeader();
                if (secondRider != null) {
                    int index = secondRider.getIndex();
                    int arrayIndex = index - 1;
                    result[arrayIndex] += 1;
                }
            }
        }
        return result;
    }

    public void onStart() {

    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Answers with the format's final-allowed flag.
     */
    public boolean isAutomatic() {

        return format.isFinalAllowed();
    }

    public boolean isLastHeat(Heat2 heat) {
        // True only for the final element of heats, and only when there are at least two heats.
        boolean last = heats.length > 1 && heats[heats.length - 1] == heat;
        return last;
    }

    public boolean isRaceOver() {
        if (finished) {
            return true;
        }
        // Without heats this is false unless the finished flag was set.
        return heats != null && currentHeat >= heats.length;
    }

    public boolean hasStarted() {
        return currentHeat > 0;
    }

    /**
     * Applies given substitution to heat, placing the replacement
     * rider in the substituted gate.
     */

    public void applyResult(Substitution sub, Heat2 heat) {
        log.addSubstitution(sub);
        // The gate slot comes from the round structure: the heat with the same number, then the
        // slot at riding number minus one. The replacement therefore takes that gate's colour.
        GateSlot slot = getRound().getHeat(heat.getHeatNumber()).getSlot(sub.getRidingNumber() - 1);


        // The new ride carries the replacement rider and the substituted riding number, taking the
        // place of the old ride in the heat.
        heat.addOrReplaceRider(createRide(sub.getReplacement(), slot.getColor(), sub.getRidingNumber()));
        heat.addSubstitution(sub);
        if (!silent) {
            for (RaceListener l : listeners) {
                l.onResult(this, sub);
            }
        }
    }

    /**
     * Method being called when race is finished
     */
    protected void finishRace() {
        // The flag is set before listeners run, so isFinished and isRaceOver already report true
        // inside onRaceEnd.
        finished = true;

        if (!silent) {
            for (RaceListener l : listeners) {
                l.onRaceEnd(this);
            }
        }


        // Listeners are dropped after the end is reported, so a later race event reaches none of
        // them until addListener is called again.
        listeners.clear();
    }

    /**
     * Notifies listeners about end of given heat
     */
    protected void notifyHeatEnded(Heat2 heat) {
        if (!silent) {

            for (RaceListener l : listeners) {
                l.onHeatEnd(heat);
            }
        }

        // Runs even when silent, so a silent race still ends on its last heat.
        if (isLastHeat(heat)) {
            finishRace();
        }
    }

    /**
     * The values are stored as given; roundIndex is later matched against round numbers by
     * getRound, not used as a list position.
     */
    public void setConditions(float trackCondition, int trackLength, Weather weather, int roundIndex) {
        this.trackCondition = trackCondition;
        this.trackLength = trackLength;
        this.weather = weather;
        this.roundIndex = roundIndex;
    }

    /**
     * Only a heat whose results are ready counts as ended; otherwise nothing is reported.
     */
    protected void onRideFinished(Heat2 currentHeat) {
        if (currentHeat.isResultsReady()) {
            notifyHeatEnded(currentHeat);
        }
    }

    public void randomizeConditions(Random rand) {
        // The rollGrip value is stored as trackLength, which getLapCount returns, and
        // randomHeatNumber supplies the round number, so a format without rounds leaves -1 there.
        setConditions(rand.nextFloat(), rollGrip(rand), Weather.random(rand), randomHeatNumber(rand));

    }

    public void addListener(RaceListener race) {
        // Adding a listener already present leaves the list unchanged, so it is not notified
        // twice.
        if (!listeners.contains(race)) {

            listeners.add(race);
        }
    }

    /**
     * The current heat is settled before the index moves, since getCurrentHeat reads that index.
     * The next heat is only started when one exists, and null is returned once the index passes
     * the last heat.
     */
    public Heat2 advanceHeat() {
        Heat2 currentHeat = getCurrentHeat();
        if (currentHeat != null) {
            onRideFinished(currentHeat);
        }
        this.currentHeat++;
        Heat2 heat = getCurrentHeat();
        if (heat != null) {

            onHeatStarted(heat);
        }
        return heat;
    }

    protected abstract void onHeatStarted(Heat2 heat);

    public abstract String getRiderLabel(Competitor rider);

    public boolean containsRider(Competitor rider) {
        if (riders != null) {
            for (Competitor check : riders) {
                if (check == rider) {

                    return true;
                }
            }
        }
        return false;
    }

    public abstract void assignRiders(ArrayList<Competitor> list);

    public boolean hasHeats() {
        return heats != null;
    }

    /**
     * Asks the track for a value in the 0 to 1 range, using the given random source.
     */
    protected int rollGrip(Random rand) {
        return getTrack().randomRange(rand, 0.0f, 1.0f);
    }

    /**
     * Clears the first place holding this exact rider and keeps the array length, so other riders'
     * positions do not shift.
     */
    public boolean removeRider(Competitor rider) {
        int size = riders.length;
        for (int index = 0; index < size; index++) {
            if (riders[index] == rider) {

                riders[index] = null;
                return true;
            }
        }
        return false;
    }


    public abstract ArrayList<Competitor> getNextRiders();

    /**
     * Creates heats from actual round structure
     */
    public void createHeats() {
        // Requires riders to be set, since each slot is looked up in that array.
        Round round = getRound();
        heats = new Heat2[round.getHeatCount()];
        for (int heatIndex = 0; heatIndex < heats.length; heatIndex++) {

            // Round heats are numbered from one, while the heats array is zero-based, hence
            // heatIndex + 1.
            Heat heat = round.getHeat(heatIndex + 1);
            int count = heat.getSlotCount();

            ArrayList<RaceStanding> list = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                RaceStanding standing = createRideFromSlot(heat.getSlot(index));
                // Slots whose start position has no rider are skipped, so a heat can hold fewer
                // rides than its round heat has slots.
                if (standing != null) {
                    list.add(standing);
                }
            }
            Heat2 obj = (new Heat2(heatIndex + 1, this));
            obj.setRiders(list);
            heats[heatIndex] = obj;
        }

    }

    /**
     * Notifies listeners about new ride added to system
     */
    public void notifyRideAdded(RaceStanding standing) {
        if (!silent) {
            for (RaceListener l : listeners) {
                l.onRideAdded(standing);
            }
        }
    }

    /**
     * Lets listeners resolve the effect of given ride
     */
    public void notifyRideRemoved(RaceStanding standing) {
        // Each listener's resolveRideEffect result is ignored here.
        if (!silent) {

            for (RaceListener l : listeners) {
                l.resolveRideEffect(standing);
            }
        }
    }

    /**
     * Checks gate position in Race riders.
     * If given position has non-null entry, then creates RaceStanding and assigns this slot info to it.
     * If given position has null rider assigned, then returns null, as well as if race has not contained
     * any rider in the slot.
     */
    protected RaceStanding createRideFromSlot(GateSlot order) {
        // Start position picks the rider, while the gate number and colour come from the slot
        // itself. A slot with start position 3 and gate 2 thus puts riders[2] in gate 2.
        int index = order.getStartPosition() - 1;
        int size = riders.length;
        if (size > index) {
            Competitor rider = riders[index];
            if (rider != null) {
                return createRide(rider, order.getColor(), order.getGateNumber());
            }
        }
        return null;
    }


    /**
     * Sets index of current heat
     */
    public void setCurrentHeat(int currentHeat) {
        this.currentHeat = currentHeat;
    }

    /**
     * Creates instance of Ai for running this race
     */
    public RaceSetup createAi(Difficulty diff, Selector... players) {
        return new RaceSetup(this, diff, players);
    }

    public void setRaceNumber(int raceNumber) {
        this.raceNumber = raceNumber;
    }

    public void setRiderCount(int num) {
        riders = new Competitor[num];
    }

    /**
     * Whether the rider count is fixed by the race itself, so a stored lineup does not resize it.
     */
    public boolean hasFixedRiderCount() {
        return false;
    }

    /**
     * Called once a stored lineup has been read in: builds the heats the stored results go into.
     */
    public void onLineupLoaded() {
        // Heats already present are kept, so results placed in them are not wiped by a second
        // call.
        if (!hasHeats()) {
            createHeats();
        }
    }

    /**
     * index is one-based, so index 1 fills riders[0].
     */
    public void setRider(Competitor rider, int index, int num) {
        riders[index - 1] = rider;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Sets the flag without telling listeners, unlike finishRace, and returns true only on the
     * call that changed it.
     */
    public boolean tryFinish() {
        if (!finished) {
            finished = true;
            return true;
        }
        return false;
    }

    /**
     * Sets state and gap of given rider's ride in given heat,
     * creating the ride if it is missing or in another gate
     */
    public void setRideState(int heatIndex, Competitor rider, int order, RiderState state, float gap) {
        // heatIndex is the one-based heat number, used both for the Heat2 and for the round heat
        // that supplies the gate colour.
        Heat2 heat = getHeat(heatIndex);
        RaceStanding ride = heat.findRiderEntry(rider);
        // A ride is rebuilt when the rider has none in this heat or sits in another gate; order is
        // the one-based gate, so slot order - 1 gives its colour.
        if (ride == null || ride.getIndex() != order) {
            GateSlot gate = getRound().getHeat(heatIndex).getSlot(order - 1);
            ride = createRide(rider, gate.getColor(), order);

            heat.addOrReplaceRider(ride);
        }
        // State and gap are written to the existing ride or the new one alike.
        ride.setState(state);
        ride.setGap(gap);
    }

    public int getLapCount() {
        return trackLength;
    }

    public void clearHeatIfDone(int index) {
        Heat2 heat = getHeat(index);
        // Heat numbers are one-based and currentHeat is zero-based, so only heats before the
        // current one qualify: with currentHeat 2, heats 1 and 2 are marked ready but heat 3 is
        // not.
        if (heat.getHeatNumber() <= currentHeat) {
            heat.setResultsReady();
        }
    }

    public Heat2 getCurrentHeat() {
        // Past the last heat, or with a negative index, this returns null rather than throwing.
        if (heats.length > currentHeat && currentHeat >= 0) {
            return heats[currentHeat];
        }
        return null;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public GameDate getScoring() {
        return scoring;
    }


    /**
     * Readies the race for the day it is ridden on: the listener hears its events. The heats of a
     * race the player rides are drawn on its start screen, which first offers the test ride.
     */
    public void prepare(RaceListener listener) {
        addListener(listener);
    }

    /**
     * Rides the heats left without the player and ends the race.
     */
    public void complete() {
        // Heats are built only when riders exist, since createHeats reads the rider array.
        if (!hasHeats() && hasRiders()) {
            createHeats();
        }
        if (hasHeats()) {
            runToEnd();
        }
        // The finished check keeps finishRace from reporting the end a second time when the last
        // heat already ended the race.
        if (!finished) {
            finishRace();
        }
    }

    /**
     * Moves the current heat past the heats that already have results.
     */
    public void updateState() {
        // Stops at the first heat without results, or once the index runs past the end.
        while (hasHeats() && getCurrentHeat() != null && getCurrentHeat().isResultsReady()) {
            currentHeat++;
        }
    }

    public void runToEnd() {
        // Each pass relies on the current heat having results ready after startHeat, since only
        // then does advanceHeat move the index forward.
        while (currentHeat < heats.length) {
            runNextHeat();
        }

    }

    public String getHeatLabel(Translator txt, int i) {
        String name = txt.translate("Heat");
        return name + " " + i;
    }

    public void runNextHeat() {
        Heat2 current = getCurrentHeat();
        if (current != null) {
            current.startHeat();
            // The index moves on only when startHeat left results ready; otherwise the same heat
            // stays current.
            if (current.isResultsReady()) {
                advanceHeat();
            }
        }
    }


    /**
     * Returns an round assigned to current race
     */
    public Round getRound() {
        // Looks up the round whose number equals roundIndex; no such round gives null.
        return format.getRoundAt(roundIndex);
    }

    public Round getSchedule() {
        return getRound();
    }

    public int getRaceNumber() {
        return raceNumber;
    }

    public int getId() {
        return raceNumber;
    }

    public int getGateNumber(GateSlot gate) {
        return gate.getStartPosition();
    }

    /**
     * Finds position of rider in table riders, counting from one, returns -1 if rider is not present
     */
    public int getRiderPosition(Competitor rider) {
        // Identity search returning a one-based position, e.g. 1 for riders[0], or -1 when absent.
        int size = riders.length;
        for (int index = 0; index < size; index++) {
            if (riders[index] == rider) {
                return index + 1;
            }
        }
        return -1;
    }

    public abstract void onRideStarted(Heat2 currentHeat, RaceStanding standing);

    public abstract void onRideEnded(Heat2 currentHeat, RaceStanding ride);

    public boolean hasRiders() {
        return riders != null && riders.length > 0;
    }

    /**
     * no is one-based; out-of-range numbers give null.
     */
    public Competitor getRiderAt(int no) {
        int index = no - 1;
        if (index >= 0 && index < riders.length) {

            return riders[index];
        }
        return null;
    }


    /**
     * Adds up getPlace of the rider's rides in heats with results ready; heats without results do
     * not count.
     */
    public int getTotalPoints(Competitor rider) {
        int result = 0;
        for (Heat2 heat : heats) {
            if (heat.isResultsReady()) {
                RaceStanding ride = heat.findRiderEntry(rider);
                if (ride != null) {
                    result += ride.getPlace();
                }
            }
        }
        return result;
    }

    protected RaceStanding createRide(Competitor rider, Color color, int index) {
        return new RaceStanding(rider, color, index, scoreMode);
    }

    /**
     * A ride outside the heats, in the given gate and the colour that gate has in the first heat.
     */
    public RaceStanding createPracticeRide(Competitor rider, int gate) {
        // gate is one-based; the colour is always taken from heat 1 of the current round, whatever
        // heat is current.
        return createRide(rider, getRound().getHeat(1).getSlot(gate - 1).getColor(), gate);
    }

}

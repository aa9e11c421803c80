/*
 * Groups the rounds of a race format with fixed settings for heats per round, a final round and
 * reserve gates. Race reads rounds from here by round number and uses the round count to draw a
 * random round.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

/**
 * Holds information about format of a race.
 * Race format has multiple rounds with various number of heats
 */
public abstract class RaceFormat {

    private final RoundCollection rounds;
    private final int heatsPerRound;
    private final boolean allowsLastRound;
    private final boolean hasReserveGates;

    public RaceFormat(RoundCollection rounds, int heatsPerRound, boolean allowsLastRound, boolean hasReserveGates) {
        this.rounds = rounds;
        this.heatsPerRound = heatsPerRound;
        this.allowsLastRound = allowsLastRound;
        this.hasReserveGates = hasReserveGates;
    }

    public Round getRoundAt(int index) {
        // index is matched against round numbers in the collection, so a number not present gives
        // null.
        return rounds.getRound(index);
    }

    public int getRoundCount() {
        // A format built without a round collection reports zero rounds instead of failing.
        if (rounds != null) {
            return rounds.getRoundCount();
        }
        return 0;
    }
    public int getHeatsPerRound() {
        return heatsPerRound;
    }

    public boolean isFinalAllowed() {
        return allowsLastRound;
    }


    public boolean hasReserveFlag() {
        return hasReserveGates;
    }
}

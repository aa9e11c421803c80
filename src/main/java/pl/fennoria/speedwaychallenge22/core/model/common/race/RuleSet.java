package pl.fennoria.speedwaychallenge22.core.model.common.race;

import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;

/**
 * Format of an individual meeting: its heat rounds, the number of riders and reserves, who may
 * enter (natives, juniors) and the kind of meeting it is for. The starts per rider are not used by
 * the meeting itself.
 */
public class RuleSet extends RaceFormat {
    private final int riderCount;
    private final int reserveCount;
    private final boolean onlyNatives;
    private final boolean onlyJuniors;
    private final IndividualRulesType type;

    public RuleSet(RoundCollection rounds, int heatsPerRound, boolean onlyNatives, boolean onlyJuniors,
                   IndividualRulesType type, int riderCount, int reserveCount, int riderStarts) {
        super(rounds, heatsPerRound, false, reserveCount > 0);
        this.riderCount = riderCount;
        this.reserveCount = reserveCount;
        this.onlyNatives = onlyNatives;
        this.onlyJuniors = onlyJuniors;
        this.type = type;
    }

    public int getRiderCount() {
        return riderCount;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public boolean isOnlyNatives() {
        return onlyNatives;
    }

    public boolean isOnlyJuniors() {
        return onlyJuniors;
    }

    public IndividualRulesType getType() {
        return type;
    }
}

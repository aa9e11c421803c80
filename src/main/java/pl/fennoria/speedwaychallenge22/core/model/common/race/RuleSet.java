package pl.fennoria.speedwaychallenge22.core.model.common.race;

import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;

/**
 * Format of an individual meeting: its heat rounds and the number of riders and reserves. The
 * entry limits (natives, juniors), the rules type and the starts per rider are not used by the
 * meeting itself.
 */
public class RuleSet extends RaceFormat {
    private final int riderCount;
    private final int reserveCount;

    public RuleSet(RoundCollection rounds, int heatsPerRound, boolean onlyNatives, boolean onlyJuniors,
                   IndividualRulesType type, int riderCount, int reserveCount, int riderStarts) {
        super(rounds, heatsPerRound, false, reserveCount > 0);
        this.riderCount = riderCount;
        this.reserveCount = reserveCount;
    }

    public int getRiderCount() {
        return riderCount;
    }

    public int getReserveCount() {
        return reserveCount;
    }
}

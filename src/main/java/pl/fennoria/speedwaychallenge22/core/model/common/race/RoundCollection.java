/*
 * Keeps rounds in insertion order and finds them by round number rather than by position in the
 * list.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.race;

import java.util.ArrayList;

/**
 * Collection of rounds
 */
public class RoundCollection {

    private ArrayList<Round> rounds = new ArrayList<Round>();

    public void addRound(Round round) {
        rounds.add(round);

    }

    public Round getRound(int roundIndex) {
        // Linear search returning the first round with a matching number, or null when none
        // matches.
        for (Round round : rounds) {
            if (round.getRoundNumber() == roundIndex) {
                return round;
            }
        }
        return null;
    }

    public int getRoundCount() {
        return rounds.size();
    }
}

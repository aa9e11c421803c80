package pl.fennoria.speedwaychallenge22.core.others;

import java.util.Random;

/**
 * Random yes/no draws with a given probability.
 */
public class Chance {
    private static final Random random = new Random();

    /**
     * True with the given probability (0 never, 1 always).
     */
    public static boolean roll(float probability) {
        return random.nextFloat() < probability;
    }
}

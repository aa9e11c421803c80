/*
 * Splits a 0 to 100 satisfaction score into five contiguous, inclusive bands; fromValue returns
 * the band that contains a score.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum Satisfaction {
    ExtraUnhappy(0, 10),
    Unhappy(11, 30),
    Normal(31, 60),
    Happy(61, 90),
    ExtraHappy(91, 100);

    /**
     * 61, the lower bound of Happy.
     */
    public static final int START_SATISFACTION = Happy.getMinValue();

    private int _minValue;
    private int _maxValue;

    Satisfaction(int minValue, int maxValue) {
        _minValue = minValue;
        _maxValue = maxValue;
    }

    public static Satisfaction fromValue(int value) {

        for (Satisfaction sat : Satisfaction.values()) {
            if (sat.contains(value))
                return sat;
        }

        // Scores below 0 or above 100 match no band, so callers get null.
        return null;
    }

    public int getMaxValue() {
        return _maxValue;
    }
    public int getMinValue() {
        return _minValue;
    }
    /**
     * Both bounds are inclusive: 30 is Unhappy, 31 is Normal.
     */
    public boolean contains(int value) { return value >= _minValue && value <= _maxValue; }
}

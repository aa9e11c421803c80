package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

/**
 * A stretch of weeks in the season calendar, from its first to its last week inclusive, such as
 * a transfer window.
 */
public class SeasonPattern {

    private final int startWeek;
    private final int endWeek;

    public SeasonPattern(int startWeek, int endWeek) {
        this.startWeek = startWeek;
        this.endWeek = endWeek;
    }

    public boolean isTransferWindow(int week) {
        return week >= startWeek && week <= endWeek;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public int getFirstWindow() {
        return startWeek;
    }

    public int getSecondWindow() {
        return endWeek;
    }

    public int getWeek() {
        return startWeek;
    }
}

package app.match;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.SeasonPattern;

/**
 * The transfer calendar of every season: the weeks before the league starts in which riders
 * change teams, the transfer window inside them, the week the squads are checked, and the month
 * teams make offers to the player's rider.
 */
public class ButtonFactory {

    private static final SeasonPattern TRANSFER_WINDOW = new SeasonPattern(2, 5);
    private static final SeasonPattern LINEUP_WEEK = new SeasonPattern(8, 8);
    private static final int LAST_TRANSFER_WEEK = 8;
    private static final int TRANSFER_MONTH = 1;

    /**
     * Whether riders change teams in the week: from the first week of the year to the last one
     * before the league starts.
     */
    public static boolean isTransferSeason(int week) {
        return week >= 1 && week <= LAST_TRANSFER_WEEK;
    }

    public static SeasonPattern getTransferPattern() {
        return TRANSFER_WINDOW;
    }

    public static SeasonPattern getCurrentWindow() {
        return TRANSFER_WINDOW;
    }

    public static SeasonPattern getLineupPattern() {
        return LINEUP_WEEK;
    }

    /**
     * Whether the transfer window opens in the week.
     */
    public static boolean isWindowWeek(int week) {
        return week == TRANSFER_WINDOW.getStartWeek();
    }

    /**
     * The window the week belongs to, or null.
     */
    public static SeasonPattern getWindowForWeek(int week) {
        return TRANSFER_WINDOW.isTransferWindow(week) ? TRANSFER_WINDOW : null;
    }

    /**
     * January is 1.
     */
    public static int getTransferMonth() {
        return TRANSFER_MONTH;
    }

    /**
     * A junior stays with a team of his own country: he is neither released by it nor signed by
     * another one.
     */
    public static boolean isTransferBlocked(Competitor rider, pl.fennoria.speedwaychallenge22.core.model.common.Team team, int season) {
        return rider.isJunior(season) && rider.getCountry() == team.getCountry();
    }
}

package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * Calendar state of a career: the current season and day, the difficulties, the last sponsor
 * meeting and the last competition the player rode a test ride for. A season stays new until its
 * first day has been played.
 */
public abstract class CareerState {

    protected int league;
    protected int season;
    protected int round;
    protected int day;
    protected GameDate sponsorMeeting = new GameDate(0);
    protected boolean active = true;
    protected Difficulty rideDifficulty = Difficulty.Normal;
    protected Difficulty financeDifficulty = Difficulty.Normal;

    //<editor-fold desc="Date">

    public GameDate getDate() {
        return new GameDate(season, day);
    }

    /**
     * Moves the date on by the given number of days; a new season is no longer new afterwards.
     */
    public boolean advance(int days) throws SQLiteGdxException {
        GameDate date = getDate();
        date.addDays(days);
        season = date.getYear();
        day = date.getDayOfYear();
        active = false;
        return true;
    }

    public boolean isNewSeason() {
        return active;
    }

    public void beginTransaction() throws SQLiteGdxException {
    }

    public void commit() throws SQLiteGdxException {
    }

    //</editor-fold>

    //<editor-fold desc="Difficulty">

    /**
     * The finance difficulty.
     */
    public Difficulty getDifficulty() {
        return financeDifficulty;
    }

    /**
     * The ride difficulty the computer riders get.
     */
    public Difficulty getAiDifficulty() {
        return rideDifficulty;
    }

    //</editor-fold>

    //<editor-fold desc="League">

    public int getLeague() {
        return league;
    }

    public void setLeague(int leagueNumber) throws SQLiteGdxException {
        league = leagueNumber;
    }

    //</editor-fold>

    //<editor-fold desc="Test ride and sponsor">

    /**
     * Id of the competition the last test ride was ridden for.
     */
    public int getPlayerRaceId() {
        return round;
    }

    public void finishTestRide(Race race) {
        round = race.getId();
    }

    /**
     * Days since the last sponsor meeting.
     */
    public int getStep() {
        return sponsorMeeting.daysUntil(getDate());
    }

    public void meetSponsor() {
        sponsorMeeting = getDate();
    }

    /**
     * Holds a sponsor meeting today.
     */
    public void reset() {
        meetSponsor();
    }

    //</editor-fold>
}

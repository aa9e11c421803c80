package pl.fennoria.speedwaychallenge22.core.others;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;

/**
 * A day in the game calendar, held as epoch milliseconds (UTC midnight for dates built from
 * calendar fields). Weeks start on Monday and week 1 is the first full week of the year (it starts
 * on the year's first Monday); the days before it belong to the last week of the year before.
 */
public class GameDate implements Cloneable {
    private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("UTC");

    private Calendar calendar;

    public GameDate() {
        this(System.currentTimeMillis());
    }

    public GameDate(long millis) {
        this.calendar = createCalendar();
        this.calendar.setTimeInMillis(millis);
    }

    public GameDate(int year, int dayOfYear) {
        this.calendar = createCalendar();
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.DAY_OF_YEAR, dayOfYear);
        this.refresh();
    }

    public GameDate(int year, int week, WeekDay weekDay) {
        this.calendar = createCalendar();
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.WEEK_OF_YEAR, week);
        this.calendar.set(Calendar.DAY_OF_WEEK, toCalendarDay(weekDay));
        this.refresh();
    }

    private static Calendar createCalendar() {
        Calendar calendar = new GregorianCalendar(TIME_ZONE);
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        return calendar;
    }

    private static int toCalendarDay(WeekDay weekDay) {
        return (weekDay.ordinal() + 1) % 7 + 1;
    }

    /**
     * Recomputes the calendar fields from the time.
     */
    public void refresh() {
        this.calendar.setTimeInMillis(this.calendar.getTimeInMillis());
    }

    public int getYear() {
        return this.calendar.get(Calendar.YEAR);
    }

    public int getSeason() {
        return this.getYear();
    }

    public void setYear(int year) {
        this.calendar.set(Calendar.YEAR, year);
        this.refresh();
    }

    public int getDayOfYear() {
        return this.calendar.get(Calendar.DAY_OF_YEAR);
    }

    public int getDayCount() {
        return this.getDayOfYear();
    }

    /**
     * True on the last day of the year: the season's days stop there until the next season is
     * made.
     */
    public boolean isLastDayOfYear() {
        return this.getDayOfYear() >= this.calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
    }

    /**
     * January is 1.
     */
    public int getMonth() {
        return this.calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Day of the month, from 1.
     */
    public int getDay() {
        return this.calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getWeek() {
        return this.calendar.get(Calendar.WEEK_OF_YEAR);
    }

    public WeekDay getWeekDay() {
        return WeekDay.values()[(this.calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    public long getMillis() {
        return this.calendar.getTimeInMillis();
    }

    public long getTimestamp() {
        return this.getMillis();
    }

    public long toMillis() {
        return this.getMillis();
    }

    public long getTime() {
        return this.getMillis();
    }

    /**
     * Moves this date by the given number of days; a negative count moves it back.
     */
    public void addDays(int days) {
        this.calendar.add(Calendar.DAY_OF_YEAR, days);
    }

    /**
     * Whole days from this date to the other one, negative when the other one is earlier.
     */
    public int daysUntil(GameDate other) {
        return (int) Math.floorDiv(other.getMillis() - this.getMillis(), 24L * 60 * 60 * 1000);
    }

    /**
     * The date as dd.MM.yyyy.
     */
    public String format() {
        return String.format("%02d.%02d.%d", this.getDay(), this.getMonth(), this.getYear());
    }

    @Override
    public GameDate clone() {
        return new GameDate(this.getMillis());
    }

    @Override
    public String toString() {
        return this.format();
    }
}

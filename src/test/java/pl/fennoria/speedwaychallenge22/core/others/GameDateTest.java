/*
 * Checks that GameDate turns a schedule week and weekday into a day of the year, formats as
 * day.month.year with two-digit day and month, and counts days across a year end in both
 * directions.
 */
package pl.fennoria.speedwaychallenge22.core.others;

import static org.junit.Assert.*;

import org.junit.Test;
import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;

public class GameDateTest {
    @Test
    public void scheduleWeekAndDayGiveTheCalendarDay() {
        GameDate firstMonday = new GameDate(2022, 1, WeekDay.Monday);
        // Monday of week 1 in this year falls on day 3.
        assertEquals(3, firstMonday.getDayOfYear());
        assertEquals(WeekDay.Monday, firstMonday.getWeekDay());

        GameDate sunday = new GameDate(2022, 10, WeekDay.Sunday);
        assertEquals(10, sunday.getWeek());
        assertEquals(WeekDay.Sunday, sunday.getWeekDay());
        assertEquals("13.03.2022", sunday.format());
    }

    @Test
    public void addingDaysCrossesTheYearAndDaysUntilCountsThem() {
        GameDate date = new GameDate(2022, 360);
        // The clone keeps the starting day, while addDays changes date in place.
        GameDate start = date.clone();
        date.addDays(10);

        assertEquals(2023, date.getYear());
        // Day 360 plus 10 is 370; less the year's 365 days, that leaves day 5 of the next year.
        assertEquals(5, date.getDayOfYear());
        assertEquals(10, start.daysUntil(date));
        // daysUntil is signed: negative when the argument lies before the receiver.
        assertEquals(-10, date.daysUntil(start));
    }
}

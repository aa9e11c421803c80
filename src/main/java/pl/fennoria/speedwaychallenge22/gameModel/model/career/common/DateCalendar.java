package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

/**
 * The competitions of the loaded seasons, by season and day of the year.
 */
public class DateCalendar {

    private final HashMap<Integer, HashMap<Integer, ArrayList<Race>>> seasons = new HashMap<>();

    /**
     * Files each race under the day of its date.
     */
    public void addRaces(ArrayList<Race> races) {
        for (Race race : races) {
            GameDate date = race.getScoring();
            HashMap<Integer, ArrayList<Race>> days = seasons.get(date.getYear());
            if (days == null) {
                days = new HashMap<>();
                seasons.put(date.getYear(), days);
            }
            ArrayList<Race> dayRaces = days.get(date.getDayOfYear());
            if (dayRaces == null) {
                dayRaces = new ArrayList<>();
                days.put(date.getDayOfYear(), dayRaces);
            }
            dayRaces.add(race);
        }
    }

    /**
     * The races of the day, or null for a day without races.
     */
    public ArrayList<Race> getRaces(int season, int day) {
        HashMap<Integer, ArrayList<Race>> days = seasons.get(season);
        return days != null ? days.get(day) : null;
    }

    /**
     * The races of the day that are not over yet; empty for a day without races.
     */
    public ArrayList<Race> getPendingRaces(int season, int day) {
        ArrayList<Race> pending = new ArrayList<>();
        ArrayList<Race> races = getRaces(season, day);
        if (races != null) {
            for (Race race : races) {
                if (!race.isRaceOver()) {
                    pending.add(race);
                }
            }
        }
        return pending;
    }

    public boolean isSeasonLoaded(int season) {
        return seasons.containsKey(season);
    }

    /**
     * Forgets the races of the season, which then counts as loaded and empty.
     */
    public void resetSeason(int season) {
        seasons.put(season, new HashMap<Integer, ArrayList<Race>>());
    }
}

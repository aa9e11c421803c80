package app.match.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * Rider registry of the game, keyed by rider id. The subclass fills it; subclasses that store
 * riders override the changing methods to save them, and may hide riders from the lists. Every list
 * handed out is a new one. A retired rider carries his retirement year as his lap count.
 */
public abstract class CompetitorBase {

    protected HashMap<Integer, Competitor> competitors = new HashMap<>();

    //<editor-fold desc="Lookups">

    /**
     * Null for an unknown id.
     */
    public Competitor getCompetitor(int id) {
        return competitors.get(id);
    }

    public Competitor findRider(int id) {
        return getCompetitor(id);
    }

    public Competitor findPlayer(int id) {
        return getCompetitor(id);
    }

    public Competitor findCompetitor(int id) {
        return getCompetitor(id);
    }

    /**
     * Rider with exactly this first name and surname, or null.
     */
    public Competitor findRider(String firstName, String surname) {
        for (Competitor competitor : competitors.values()) {
            if (competitor.getFirstName().equals(firstName) && competitor.getSurname().equals(surname)) {
                return competitor;
            }
        }
        return null;
    }

    /**
     * Rider of the array with the given id, or null. Empty places are skipped.
     */
    public static Competitor findRiderIn(Competitor[] riders, int id) {
        for (Competitor rider : riders) {
            if (rider != null && rider.getId() == id) {
                return rider;
            }
        }
        return null;
    }

    //</editor-fold>

    //<editor-fold desc="Lists">

    public ArrayList<Competitor> getAllPlayers() {
        return new ArrayList<>(competitors.values());
    }

    public ArrayList<Competitor> getAllRiders() {
        return getAllPlayers();
    }

    /**
     * Riders the league of the country may sign: those without a team of that country.
     */
    public ArrayList<Competitor> getCountryPlayers(Country country) {
        ArrayList<Competitor> players = new ArrayList<>();
        for (Competitor competitor : competitors.values()) {
            if (!hasTeamOf(competitor, country)) {
                players.add(competitor);
            }
        }
        return players;
    }

    public ArrayList<Competitor> getRidersByCountry(Country country) {
        return getCountryPlayers(country);
    }

    public ArrayList<Competitor> getFreeAgents(Country country) {
        return getCountryPlayers(country);
    }

    /**
     * Riders of the given nationality whose rating, in percent, is at least the level.
     */
    public ArrayList<Competitor> getPlayersByCountryAndLevel(Country country, int level) {
        ArrayList<Competitor> players = new ArrayList<>();
        for (Competitor competitor : getNationalPlayers(country)) {
            if (competitor.getProgress() * 100 >= level) {
                players.add(competitor);
            }
        }
        return players;
    }

    /**
     * Juniors of the given year without any team, of the given nationality or, for a null
     * country, of any.
     */
    public ArrayList<Competitor> getPlayersByCountryAndGroup(Country country, int year) {
        ArrayList<Competitor> players = new ArrayList<>();
        for (Competitor competitor : competitors.values()) {
            if ((country == null || competitor.getCountry() == country) && competitor.getEntryCount() == 0
                    && competitor.isJunior(year)) {
                players.add(competitor);
            }
        }
        return players;
    }

    public ArrayList<Competitor> getFreeRiders(Country country, int year) {
        return getPlayersByCountryAndGroup(country, year);
    }

    /**
     * Riders of the given nationality.
     */
    public ArrayList<Competitor> getNationalPlayers(Country country) {
        ArrayList<Competitor> players = new ArrayList<>();
        for (Competitor competitor : competitors.values()) {
            if (competitor.getCountry() == country) {
                players.add(competitor);
            }
        }
        return players;
    }

    /**
     * All riders, retired ones included, passed through filterCompetitors.
     */
    public ArrayList<Competitor> filter(int year, boolean seniors, boolean juniors, Country nationality,
                                        boolean retired, boolean u24) {
        return filterCompetitors(new ArrayList<>(competitors.values()), year, seniors, juniors, nationality, retired, u24);
    }

    /**
     * The riders of the list that pass the filters, in list order: juniors (21 or younger in the
     * year) only with juniors set, riders of 22 and 23 only with u24 set, older ones only with
     * seniors set; only riders of the nationality unless it is null; retired riders only with
     * retired set.
     */
    public static ArrayList<Competitor> filterCompetitors(ArrayList<Competitor> riders, int year, boolean seniors,
                                                         boolean juniors, Country nationality, boolean retired,
                                                         boolean u24) {
        ArrayList<Competitor> list = new ArrayList<>();
        for (Competitor rider : riders) {
            if (nationality != null && rider.getCountry() != nationality) {
                continue;
            }
            if (!retired && rider.hasCompletedLaps()) {
                continue;
            }
            boolean accepted;
            if (rider.isWithin21(year)) {
                accepted = juniors;
            } else if (rider.isWithin23(year)) {
                accepted = u24;
            } else {
                accepted = seniors;
            }
            if (accepted) {
                list.add(rider);
            }
        }
        return list;
    }

    public static ArrayList<Competitor> filterRiders(ArrayList<Competitor> riders, int year, boolean seniors,
                                                    boolean juniors, Country nationality, boolean retired,
                                                    boolean u24) {
        return filterCompetitors(riders, year, seniors, juniors, nationality, retired, u24);
    }

    /**
     * Riders of the list who are injured on the date.
     */
    public static Collection<Competitor> getUnavailableRiders(ArrayList<Competitor> riders, GameDate date) {
        ArrayList<Competitor> unavailable = new ArrayList<>();
        for (Competitor rider : riders) {
            if (rider != null && rider.isInactiveAt(date)) {
                unavailable.add(rider);
            }
        }
        return unavailable;
    }

    private static boolean hasTeamOf(Competitor competitor, Country country) {
        for (int i = 0; i < competitor.getEntryCount(); i++) {
            Team team = competitor.getEntry(i);
            if (team.getCountry() == country) {
                return true;
            }
        }
        return false;
    }

    //</editor-fold>

    //<editor-fold desc="Changes">

    /**
     * Registers a new rider under his id.
     */
    public boolean addPlayer(Competitor player) {
        competitors.put(player.getId(), player);
        return true;
    }

    public boolean insertRider(Competitor player) {
        return addPlayer(player);
    }

    public boolean add(Competitor player) {
        return addPlayer(player);
    }

    /**
     * Sets the rider's potential.
     */
    public void updatePlayer(Competitor player, float potential) throws SQLiteGdxException {
        player.setProgress(potential);
    }

    public void limitPotential(Competitor player, float potential) throws SQLiteGdxException {
        updatePlayer(player, potential);
    }

    /**
     * Retires the rider in the given year.
     */
    public void assignPlayerNumber(Competitor player, int year) {
        player.setLaps(year);
    }

    public void retireRider(Competitor player, int year) {
        assignPlayerNumber(player, year);
    }

    public void setPlayerStats(Competitor competitor, Injury injury) {
        competitor.setSegment(injury);
    }

    public void recordInjury(Competitor competitor, Injury injury) {
        setPlayerStats(competitor, injury);
    }

    public void saveAllPlayers() throws SQLiteGdxException {
    }

    public void save() throws SQLiteGdxException {
        saveAllPlayers();
    }

    /**
     * Ends the riders' injuries, so every rider is fit for the next race.
     */
    public void finish() {
        for (Competitor competitor : competitors.values()) {
            competitor.clearSegment();
        }
    }

    //</editor-fold>
}

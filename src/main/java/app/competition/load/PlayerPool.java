/*
 * Extends the competitor loader so that roster changes also reach the database tables. A new
 * player is inserted first and is registered in memory only when the insert returns a positive id.
 * Skill updates, injuries and retirements are written as they happen. loadCompetitors runs the
 * base load, then applies stored injuries and builds the list of excluded (retired) players. Every
 * player-list getter removes those players before returning. excludedPlayers is created only in
 * loadCompetitors, so that method must run before any getter or assignPlayerNumber.
 */
package app.competition.load;

import java.util.ArrayList;

import app.career.load.CompetitorLoader;
import app.log.Logger;
import app.match.model.CityCatalog;
import app.match.model.LoadListener;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.InjuriesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayersRetireTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayersTable;

public class PlayerPool extends CompetitorLoader {
    /**
     * Holds players read from the retire table at load time, plus any later passed to
     * assignPlayerNumber. It stays null until loadCompetitors runs.
     */
    private ArrayList<Competitor> excludedPlayers;

    private final InjuriesTable playerStore;
    private final PlayersRetireTable rosterStore;

    public PlayerPool(PlayersTable playersTable, InjuriesTable injuriesTable, PlayersRetireTable playersRetireTable) {
        super(playersTable);
        playerStore = injuriesTable;
        rosterStore = playersRetireTable;
    }

    /**
     * Edits the given list in place and returns it. removeAll drops every element equal to an
     * excluded player, so duplicates go as well.
     */
    private ArrayList<Competitor> removeExcluded(ArrayList<Competitor> players)
    {
        players.removeAll(excludedPlayers);
        return players;
    }

    private void savePlayer(Competitor player) throws SQLiteGdxException {
        // Only the player's number, lane and progress rate are written; other fields are not saved
        // here.
        database.updateSkills(player.getNumber(), player.getLane(), player.getProgressRate());
    }

    @Override
    public boolean addPlayer(Competitor player)
    {
        try {
            // The database assigns the id. It then replaces the player's number before the base
            // class registers the player.
            int id = database.addPlayer(player.getFirstName(), player.getSurname(), player.getStartPosition(), player.getCountry(), player.getLane(), player.getProgressRate());
            // An id of zero or less counts as a failed insert, and the player is not added in
            // memory.
            if(id > 0) {
                player.setNumber(id);
                return super.addPlayer(player);
            }
        } catch (SQLiteGdxException ex) {
            // A database error is logged and reported as false; it is not thrown.
            Logger.error("Error while adding player", ex);
        }

        return false;
    }

    @Override
    public void saveAllPlayers() throws SQLiteGdxException {
        // Reads the competitors map directly, so excluded players are saved too.
        for(Competitor player : competitors.values()) {
            savePlayer(player);
        }
    }

    @Override
    public void updatePlayer(Competitor player, float gain) throws SQLiteGdxException {
        // The in-memory update runs first so that the saved skills include the gain.
        super.updatePlayer(player, gain);
        savePlayer(player);
    }

    @Override
    public ArrayList<Competitor> getCountryPlayers(Country country)
    {
        // Each getter below filters the base result through removeExcluded, so retired players
        // never appear in these lists.
        ArrayList<Competitor> players = super.getCountryPlayers(country);
        removeExcluded(players);
        return players;
    }

    @Override
    public ArrayList<Competitor> getPlayersByCountryAndLevel(Country country, int level)
    {
        ArrayList<Competitor> players = super.getPlayersByCountryAndLevel(country, level);
        removeExcluded(players);
        return players;
    }

    @Override
    public ArrayList<Competitor> getPlayersByCountryAndGroup(Country country, int group)
    {
        ArrayList<Competitor> players = super.getPlayersByCountryAndGroup(country, group);
        removeExcluded(players);
        return players;
    }

    @Override
    public ArrayList<Competitor> getAllPlayers()
    {
        ArrayList<Competitor> players = super.getAllPlayers();
        removeExcluded(players);
        return players;
    }


    @Override
    public ArrayList<Competitor> getNationalPlayers(Country country)
    {
        ArrayList<Competitor> players = super.getNationalPlayers(country);
        removeExcluded(players);
        return players;
    }

    @Override
    public void assignPlayerNumber(Competitor player, int number) {
        // The base update and the exclusion happen only when the retire row is inserted.
        // Afterwards the player no longer appears in any list getter.
        if(rosterStore.addPlayerRetire(player.getNumber(), number))
        {
            super.assignPlayerNumber(player, number);
            excludedPlayers.add(player);
        }
    }

    @Override
    public void setPlayerStats(Competitor competitor, Injury injury) {
        super.setPlayerStats(competitor, injury);
        // Memory is updated before the table, and replaceInjury overwrites the player's stored
        // injury.
        playerStore.replaceInjury(competitor.getNumber(), injury);
    }

    @Override
    protected Competitor createCompetitor(int number, String firstName, String surname, int starsNo, Country country, float lane0, float progressRate, CityCatalog cityCatalog, LoadListener loadListener) {
        return new TrackCompetitor(number, firstName, surname, country, starsNo, lane0, progressRate);
    }

    @Override
    public void loadCompetitors(CityCatalog cityCatalog, LoadListener loadListener) throws SQLiteGdxException {
        super.loadCompetitors(cityCatalog, loadListener);

        try(Cursor2 cinjuries = playerStore.queryAll()) {
            while(cinjuries.moveToNext()) {
                // Injury rows for player ids that were not loaded are skipped.
                Competitor competitor = competitors.get(playerStore.playerId.read(cinjuries));
                if(competitor != null) {
                    Injury injury = new Injury(playerStore.injuryType.readValue(cinjuries), playerStore.readStartDate(cinjuries), playerStore.readEndDate(cinjuries));
                    // Calls the base setPlayerStats directly, because the override would write the
                    // same injury straight back to the table.
                    super.setPlayerStats(competitor, injury);
                }
            }
        }

        // Created anew on each load, which drops exclusions added since the previous load.
        excludedPlayers = new ArrayList<>();
        try(Cursor2 cpr = rosterStore.queryAll()) {
            while(cpr.moveToNext()) {
                Competitor player = competitors.get(rosterStore.playerIdColumn.read(cpr));
                if(player != null) {
                    // The retire year read from the row is stored on the player through setLaps.
                    player.setLaps(rosterStore.retireYearColumn.read(cpr));
                    excludedPlayers.add(player);
                }
            }
        }
    }
}

/*
 * Loads competitors through CompetitorLoader, but makes RiderData for those with a classic rating
 * and TrackCompetitor for all others. loadCompetitors fills the ratings map before running the
 * superclass load, and createCompetitor reads that map, so it depends on loadCompetitors having
 * set it.
 */
package season.loader;

import app.career.load.CompetitorLoader;
import app.challenge.RiderData;
import app.match.model.CityCatalog;
import app.match.model.LoadListener;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayerClassicTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayersTable;

public class PlayerLoader extends CompetitorLoader {
    /**
     * Maps player id to rating from the classic players table. It stays null until loadCompetitors
     * runs.
     */
    private HashMap<Integer, Integer> ratings;
    private final SqliteDatabase database2;

    public PlayerLoader(PlayersTable table, SqliteDatabase database) {
        super(table);
        database2 = database;
    }

    @Override
    protected Competitor createCompetitor(int id, String firstName, String surname, int number, Country country,
                                          float startingSkills, float ridingSkills, CityCatalog cityCatalog, LoadListener loader) {
        // For example, if the map holds id 7 with rating 85, player 7 becomes RiderData with
        // rating 85. A player missing from the map gets no rating at all.
        if (ratings.containsKey(id)) {
            int rating = ratings.get(id);
            return new RiderData(id, firstName, surname, country, number, startingSkills, ridingSkills, rating);
        }
        return new TrackCompetitor(id, firstName, surname, country, number, startingSkills, ridingSkills);
    }

    @Override
    public void loadCompetitors(CityCatalog cityCatalog, LoadListener loader) throws SQLiteGdxException {
        // Each load builds a new table object and replaces the map, so the ratings reflect the
        // database at load time.
        ratings = new PlayerClassicTable(database2).getPlayerClassicYears();
        super.loadCompetitors(cityCatalog, loader);
    }
}

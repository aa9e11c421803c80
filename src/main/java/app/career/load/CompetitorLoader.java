/*
 * Reads every row of the players table and turns each into a Competitor through a
 * subclass-supplied factory method, storing the results in the inherited competitors map keyed by
 * row id. Each call replaces the map first, so reloading discards competitors loaded earlier, and
 * the cursor is closed by try-with-resources even when a read throws.
 */
package app.career.load;

import app.match.model.CityCatalog;
import app.match.model.CompetitorBase;
import app.match.model.LoadListener;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayersTable;

public abstract class CompetitorLoader extends CompetitorBase {
    protected PlayersTable database;

    public CompetitorLoader(PlayersTable playersTable) {
        this.database = playersTable;
    }

    public void loadCompetitors(CityCatalog cities, LoadListener loadListener) throws SQLiteGdxException {
        // The map is replaced before the query runs, so a failure partway through leaves it
        // holding only the rows read so far.
        competitors = new HashMap<>();
        try (Cursor2 cursor = database.queryAll()) {
            while (cursor.moveToNext()) {
                int id = database.id.get(cursor);
                Competitor competitor = createCompetitor(id, database.firstName.get(cursor), database.lastName.get(cursor),
                        database.birthYear.get(cursor), database.country.getEnum(cursor), database.startingSkills.getFloat(cursor),
                        database.ridingSkills.getFloat(cursor), cities, loadListener);
                // A repeated id overwrites the competitor created from the earlier row.
                competitors.put(id, competitor);
            }
        }
    }

    /**
     * Called once per row with the column values already decoded; cities and loadListener are
     * passed through unchanged from loadCompetitors.
     */
    protected abstract Competitor createCompetitor(int id, String firstName, String lastName, int birthYear, Country country, float startingSkills, float ridingSkills, CityCatalog cities, LoadListener loadListener);
}

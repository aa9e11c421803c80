/*
 * Holds player records (names, birth year, country and two skill values) and exposes an insert, a
 * name lookup and a skill update. Each method turns typed column objects into either a value map
 * or an equality clause on _id, then delegates to the inherited update, queryWhere or updateWhere.
 * Failures here propagate as SQLiteGdxException rather than being logged.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

public class PlayersTable extends SqlTable {
    public final IntColumn id = new IntColumn(this, "_id");
    public final StringColumn firstName = new StringColumn(this, "first_name");
    public final StringColumn lastName = new StringColumn(this, "last_name");
    public final IntColumn birthYear = new IntColumn(this, "birth_year");
    public final EnumColumn<Country> country = new EnumColumn<>(this, "country", Country.class);
    public final FloatColumn startingSkills = new FloatColumn(this, "starting_skills");
    public final FloatColumn ridingSkills = new FloatColumn(this, "riding_skills");

    public PlayersTable(SqliteDatabase database) {
        super(database, "players");
    }

    /**
     * The _id column is not put into the map, so this method never sets it. It returns whatever
     * update yields for the six-column map.
     */
    public int addPlayer(String firstName, String lastName, int birthYear, Country country, float startingSkills, float ridingSkills)
            throws SQLiteGdxException {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.firstName, firstName);
        putColumn(values, this.lastName, lastName);
        putColumn(values, this.birthYear, birthYear);
        putColumn(values, this.country, country);
        putColumn(values, this.startingSkills, startingSkills);
        putColumn(values, this.ridingSkills, ridingSkills);
        return update(values);
    }

    /**
     * Returns an empty string when no valid row matches. Otherwise it joins the first and last
     * name with one space, so "A" and "B" give "A B". The cursor closes on both paths.
     */
    public String getFullName(int id) throws SQLiteGdxException {
        try (Cursor2 cursor = queryWhere(this.id.toEqualsClause(id))) {
            if (!cursor.isValid())
                return "";
            return this.firstName.readValue(cursor) + " " + this.lastName.readValue(cursor);
        }
    }

    /**
     * Only the two skill columns go into the map, so name, birth year and country stay untouched.
     * The row is chosen by _id.
     */
    public void updateSkills(int id, float startingSkills, float ridingSkills) throws SQLiteGdxException{
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.startingSkills, startingSkills);
        putColumn(values, this.ridingSkills, ridingSkills);
        this.updateWhere(values, this.id.toEqualsClause(id));
    }
}

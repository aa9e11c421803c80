/*
 * Describes the teams table as column handles and offers one lookup, getTeamName, which opens a
 * cursor filtered on _id and closes it before returning.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

/**
 * Teams keyed by _id. rider_skin_file_name holds the team's logo and skin name.
 */
public class TeamTable extends SqlTable {

    public final IntColumn id = new IntColumn(this, "_id");
    public final StringColumn shortName = new StringColumn(this, "short_name");
    public final StringColumn name = new StringColumn(this, "name");
    public final StringColumn fullName = new StringColumn(this, "full_name");
    public final IntColumn price = new IntColumn(this, "price");
    public final EnumColumn<Country> country = new EnumColumn<>(this, "country", Country.class);
    /**
     * Like every field initializer here, this runs after super(...), so each column is built
     * against a table already named teams.
     */
    public final StringColumn riderSkinFileName = new StringColumn(this, "rider_skin_file_name");

    public TeamTable(SqliteDatabase database) {
        super(database, "teams");
    }

    /**
     * Returns an empty string, not null, when no team has this id.
     */
    public String getTeamName(int teamId) throws SQLiteGdxException {
        try (Cursor2 cursor = queryWhere(this.id.toEqualsClause(teamId))) {
            // An invalid cursor means the _id filter matched no row.
            if (!cursor.isValid())
                return "";
            // Reads the name column, not short_name or full_name; the try-with-resources closes
            // the cursor after the value is read.
            return this.name.readValue(cursor);
        }
    }
}

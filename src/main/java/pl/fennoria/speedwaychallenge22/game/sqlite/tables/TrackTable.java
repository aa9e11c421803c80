/*
 * Describes the tracks table as typed column handles that callers read rows with, plus one
 * unfiltered query. Nothing here filters on visible or converts the stored map position; callers
 * read raw column values from the cursor that queryAll3 returns.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

/**
 * Tracks keyed by _id. file_name names the track's map files, and the map position is kept in
 * thousandths of a degree.
 */
public class TrackTable extends SqlTable {

    public final IntColumn id = new IntColumn(this, "_id");
    public final IntColumn price = new IntColumn(this, "price");
    public final StringColumn name = new StringColumn(this, "name");
    public final StringColumn city = new StringColumn(this, "city");
    public final EnumColumn<Country> country = new EnumColumn<>(this, "country", Country.class);
    public final StringColumn street = new StringColumn(this, "street");
    public final IntColumn capacity = new IntColumn(this, "capacity");
    public final StringColumn fileName = new StringColumn(this, "file_name");
    public final EnumColumn<TrackPrestige> trackPrestige = new EnumColumn<>(this, "track_prestige", TrackPrestige.class);
    public final IntColumn length = new IntColumn(this, "length");
    public final IntColumn straightWidth = new IntColumn(this, "straight_width");
    public final IntColumn arcWidth = new IntColumn(this, "arc_width");
    /**
     * Stored as integers; dividing by 1000 gives degrees, so 52237 reads as 52.237.
     */
    public final IntColumn mapPositionX = new IntColumn(this, "map_position_x");
    public final IntColumn mapPositionY = new IntColumn(this, "map_position_y");
    /**
     * Callers read this from the cursor; no query in this class restricts rows by it.
     */
    public final BooleanColumn visible = new BooleanColumn(this, "visible");

    /**
     * Field initializers run after this super call, so every column above is created with the
     * table already named tracks.
     */
    public TrackTable(SqliteDatabase database) {
        super(database, "tracks");
    }

    /**
     * Returns every track. The caller must close the cursor.
     */
    public Cursor2 queryAll3() throws SQLiteGdxException {
        // Delegates to the inherited queryAll with no where clause, so rows with visible false
        // come back too, and closing the cursor stays with the caller.
        return queryAll();
    }
}

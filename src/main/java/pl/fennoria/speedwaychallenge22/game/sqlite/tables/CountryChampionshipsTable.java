/*
 * Defines the country championships table, whose rows pair an _id with a Country value and a
 * junior flag, and exposes one query over it.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class CountryChampionshipsTable extends SqlTable {

    public final IntColumn id = new IntColumn(this, "_id");

    public final EnumColumn<Country> country = new EnumColumn<>(this, "country", Country.class);

    public final BooleanColumn juniorChampionships = new BooleanColumn(this, "junior_championships");

    public CountryChampionshipsTable(SqliteDatabase database) {
        super(database, "country_championships");
    }

    /**
     * Calls queryWhere with a null clause instead of a condition. The returned Cursor2 stays open
     * and must be closed by the caller.
     */
    public Cursor2 queryChampionships() throws SQLiteGdxException {
        return queryWhere(null);
    }
}

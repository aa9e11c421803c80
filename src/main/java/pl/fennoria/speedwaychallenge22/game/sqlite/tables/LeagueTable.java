package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

/**
 * Leagues keyed by _id, one per country. Rows are read with the inherited queryAll.
 */
public class LeagueTable extends SqlTable {

    public final IntColumn id = new IntColumn(this, "_id");
    public final EnumColumn<Country> country = new EnumColumn<>(this, "country", Country.class);

    public LeagueTable(SqliteDatabase database) {
        super(database, "leagues");
    }
}

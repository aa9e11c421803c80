/*
 * Maps the schedule_grand_prix table, where each row places a Grand Prix round on a week number
 * and week day in a host country. The only query returns all rows unfiltered.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class GrandPrixScheduleTable extends SqlTable {

    public GrandPrixScheduleTable(SqliteDatabase db) {
		super(db, "schedule_grand_prix");
	}

    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn<WeekDay> weekDay = new EnumColumn<WeekDay>(this, "week_day", WeekDay.class);
    public final EnumColumn<Country> country = new EnumColumn<Country>(this, "country", Country.class);
    public final IntColumn roundNo = new IntColumn(this, "round_no");

    /**
     * The cursor stays open on return; the caller reads the columns through the fields above and
     * must close it.
     */
    public Cursor2 selectAll() throws SQLiteGdxException {
        // select * from schedule_grand_prix;
        return queryAll();
    }

}

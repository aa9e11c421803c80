/*
 * Maps the schedule_friendly_matches table: three typed columns bound to this table, and one
 * method that returns every row through the inherited query helper.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class FriendlyMatchesScheduleTable extends SqlTable {

    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn<WeekDay> weekDay = new EnumColumn<WeekDay>(this, "week_day", WeekDay.class);
    public final IntColumn leagueId = new IntColumn(this, "league_id");

    public FriendlyMatchesScheduleTable(SqliteDatabase db) {
        super(db, "schedule_friendly_matches");
    }

    /**
     * Returns all rows with no filter; the caller owns the returned cursor and must close it,
     * since nothing here does.
     */
    public Cursor2 selectAll() throws SQLiteGdxException {
        return queryAll();
    }

}

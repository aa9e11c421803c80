/*
 * Describes the schedule of license exams as rows of week number, weekday and country.
 * queryAllRows returns an unfiltered cursor over the whole table. The caller reads it through the
 * public column fields and must close it.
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

public class LicenseExamsScheduleTable extends SqlTable {
    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn <WeekDay> weekDay = new EnumColumn <> (this, "week_day", WeekDay.class);
    public final EnumColumn <Country> country = new EnumColumn <> (this, "country", Country.class);

    public LicenseExamsScheduleTable(SqliteDatabase db) {
        super(db, "schedule_license_exams");
    }

    /**
     * Public wrapper over the inherited queryAll; no filter or ordering is added here.
     */
    public Cursor2 queryAllRows() throws SQLiteGdxException {
        return queryAll();
    }
}

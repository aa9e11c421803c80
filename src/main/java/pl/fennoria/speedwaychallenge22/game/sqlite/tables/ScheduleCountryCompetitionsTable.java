/*
 * Describes the country championship schedule, where each row pairs a championship id with a week
 * number, weekday and round type. The only query is a full-table read, so any filtering or
 * ordering of rows is left to whoever consumes the cursor.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;

public class ScheduleCountryCompetitionsTable extends SqlTable {

    public final IntColumn championshipId = new IntColumn(this, "country_championship_id");
    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn<WeekDay> weekDay = new EnumColumn<>(this, "week_day", WeekDay.class);
    public final EnumColumn<RoundType> roundType = new EnumColumn<>(this, "round_type", RoundType.class);

    public ScheduleCountryCompetitionsTable(SqliteDatabase database) {
        super(database, "schedule_country_competitions");
    }

    /**
     * Returns every row through the inherited queryAll, leaving the cursor open for the caller to
     * close.
     */
    public Cursor2 findAll() throws SQLiteGdxException{
        return queryAll();
    }
}

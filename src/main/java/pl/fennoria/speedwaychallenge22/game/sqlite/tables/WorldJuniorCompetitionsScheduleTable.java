/*
 * Holds the world junior competitions schedule as rows of week number, weekday and round type.
 * queryAllRows exposes the inherited queryAll, giving the caller an unfiltered cursor to read
 * through the column fields and close afterwards.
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

public class WorldJuniorCompetitionsScheduleTable extends SqlTable {
    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn <WeekDay> weekDay = new EnumColumn <> (this, "week_day", WeekDay.class);
    public final EnumColumn <RoundType> roundType = new EnumColumn <> (this, "round_type", RoundType.class);

    public WorldJuniorCompetitionsScheduleTable(SqliteDatabase db) {
        super(db, "schedule_world_junior_competitions");
    }

    /**
     * No filtering or sorting is applied, so any ordering must be done by the caller.
     */
    public Cursor2 queryAllRows() throws SQLiteGdxException {
        return queryAll();
    }
}

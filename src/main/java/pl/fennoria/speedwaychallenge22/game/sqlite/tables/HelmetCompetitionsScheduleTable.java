/*
 * Maps the schedule_helmet_competitions table, where each row schedules one round of a helmet
 * championship type on a week number and week day, with its round type. Three of the four columns
 * are enum columns built with their enum class, and selectAll returns every row.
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
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class HelmetCompetitionsScheduleTable extends SqlTable {

    public HelmetCompetitionsScheduleTable(SqliteDatabase db) {
        super(db, "schedule_helmet_competitions");
    }

    public final EnumColumn<HelmetChampionshipType> helmetChampionshipType = new EnumColumn<HelmetChampionshipType>(this, "helmet_championship_type", HelmetChampionshipType.class);
    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn<WeekDay> weekDay = new EnumColumn<WeekDay>(this, "week_day", WeekDay.class);
    public final EnumColumn<RoundType> roundType = new EnumColumn<RoundType>(this, "round_type", RoundType.class);

    /**
     * No filter is applied, so callers pick out a championship type themselves by reading
     * helmetChampionshipType from each row; they must also close the cursor.
     */
    public Cursor2 selectAll() throws SQLiteGdxException {
        // select * from schedule_helmet_competitions;
        return queryAll();
    }


}

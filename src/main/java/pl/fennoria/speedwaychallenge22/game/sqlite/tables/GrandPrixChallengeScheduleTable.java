/*
 * Maps the schedule_grand_prix_challenge table, pairing a week number and week day with a round
 * type for each scheduled challenge round, and exposes one unfiltered read of all rows.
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

public class GrandPrixChallengeScheduleTable extends SqlTable {

    public GrandPrixChallengeScheduleTable(SqliteDatabase db) {
		super(db, "schedule_grand_prix_challenge");
	}

    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn<WeekDay> weekDay = new EnumColumn<WeekDay>(this, "week_day", WeekDay.class);
    public final EnumColumn<RoundType> roundType = new EnumColumn<RoundType>(this, "round_type", RoundType.class);

    /**
     * The returned cursor is not closed here; the caller must close it after reading, for example
     * with try-with-resources as the other tables do.
     */
    public Cursor2 selectAll() throws SQLiteGdxException {
        // select * from schedule_grand_prix_challenge;
        return queryAll();
    }
}

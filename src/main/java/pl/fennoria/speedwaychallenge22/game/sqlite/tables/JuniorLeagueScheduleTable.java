/*
 * Holds the junior league schedule, where each row places one meeting of a division on a week
 * number and week day, with four team position slots and a round number. Besides returning all
 * rows, it collects the distinct rounds of one division into a list, closing its own cursor.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class JuniorLeagueScheduleTable extends SqlTable {

    public JuniorLeagueScheduleTable(SqliteDatabase db) {
		super(db, "schedule_junior_league_competitions");
	}

    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn<WeekDay> weekDay = new EnumColumn<WeekDay>(this, "week_day", WeekDay.class);
    public final IntColumn divisionId = new IntColumn(this, "division_id");
    public final IntColumn team0PosNo = new IntColumn(this, "team_0_pos_no");
    public final IntColumn team1PosNo = new IntColumn(this, "team_1_pos_no");
    public final IntColumn team2PosNo = new IntColumn(this, "team_2_pos_no");
    public final IntColumn team3PosNo = new IntColumn(this, "team_3_pos_no");
    public final IntColumn round = new IntColumn(this, "round");

    public Cursor2 selectAll() throws SQLiteGdxException {
        // select * from schedule_junior_league_competitions;
        return queryAll();
    }

    public ArrayList<Integer> findRoundsByDivision(int divisionId) throws SQLiteGdxException {
        // SELECT DISTINCT round FROM schedule_junior_league_competitions
        // WHERE division_id = ?;
        ArrayList<Integer> rounds = new ArrayList<Integer>();
        // DISTINCT in the raw SQL keeps each round once, even when several rows of the division
        // share that round.
        String rawQuery = "SELECT DISTINCT " + round.getName() + " FROM " + getTableName() +
                " WHERE " + this.divisionId.toEqualsClause(divisionId);
        try(Cursor2 cursor = rawQuery(rawQuery)) {
            // moveToNext is called before the first read, so an empty result returns an empty
            // list; rounds are added in the order the cursor yields them, as no ORDER BY is given.
            while (cursor.moveToNext()) {
                rounds.add(round.readValue(cursor));
            }
        }
        return rounds;
    }

}

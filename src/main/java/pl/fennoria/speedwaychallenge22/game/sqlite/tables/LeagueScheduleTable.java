/*
 * Maps the league schedule, where each row is one meeting in a division: week number and day, home
 * and away team positions, a round number and a round type such as Regular, Barage or Playoff.
 * Queries filter by round type and division, either returning a cursor the caller must close or
 * collecting round numbers into a list and closing the cursor themselves. Every where clause is
 * assembled from the column objects and joined with AND.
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
import pl.fennoria.speedwaychallenge22.gameModel.enums.LeagueRoundType;

public class LeagueScheduleTable extends SqlTable {


    public LeagueScheduleTable(SqliteDatabase db) {
		super(db, "schedule_league_competitions");
	}

    public final IntColumn rowId = new IntColumn(this, "_id");
    public final IntColumn weekNo = new IntColumn(this, "week_no");
    public final EnumColumn<WeekDay> weekDay = new EnumColumn<WeekDay>(this, "week_day", WeekDay.class);
    public final IntColumn divisionId = new IntColumn(this, "division_id");
    public final IntColumn homeTeamPosition = new IntColumn(this, "home_team_position");
    public final IntColumn awayTeamPosition = new IntColumn(this, "away_team_position");
    public final EnumColumn<LeagueRoundType> roundType = new EnumColumn<LeagueRoundType>(this, "round_type", LeagueRoundType.class);
    public final IntColumn round = new IntColumn(this, "round");

    /**
     * Combines three conditions, so the cursor holds only the barrage meetings of one division in
     * one round.
     */
    public Cursor2 findBarrageMatch(int divisionId, int round) throws SQLiteGdxException {
        // select * from schedule_league_competitions where
        // round_type = 'Barage' and round = ? and division_id = ?
        String whereClause = roundType.toWhereClause(LeagueRoundType.Barage) + " AND " +
                this.round.toEqualsClause(round) + " AND " +
                this.divisionId.toEqualsClause(divisionId);
        return queryWhere(whereClause);
    }

    /**
     * Reads with queryWhere rather than SELECT DISTINCT, so the list holds one round number per
     * matching row, repeating a round that has several barrage meetings.
     */
    public ArrayList<Integer> findBarrageRounds(int divisionId) throws SQLiteGdxException {
        // select * from schedule_league_competitions where
        // round_type = 'Barage' and division_id = ?
        ArrayList<Integer> rounds = new ArrayList<Integer>();
        String whereClause = roundType.toWhereClause(LeagueRoundType.Barage) + " AND " +
                this.divisionId.toEqualsClause(divisionId);
        try(Cursor2 cursor = queryWhere(whereClause)) {
            while (cursor.moveToNext()) {
                rounds.add(round.readValue(cursor));
            }
        }
        return rounds;
    }

    /**
     * Looks up one meeting by its _id column; the caller closes the cursor.
     */
    public Cursor2 findById(int id) throws SQLiteGdxException {
        return queryWhere(this.rowId.toEqualsClause(id));
    }

    /**
     * Not limited by round, so every playoff meeting of the division is returned.
     */
    public Cursor2 findPlayoffMatch(int divisionId) throws SQLiteGdxException {
        // select * from schedule_league_competitions where round_type = 'Playoff' and
        // division_id = ?
        String whereClause = roundType.toWhereClause(LeagueRoundType.Playoff) + " AND " +
                this.divisionId.toEqualsClause(divisionId);
        return queryWhere(whereClause);
    }

    /**
     * Unlike the barrage and playoff finders, no division filter is added, so regular meetings of
     * all divisions come back.
     */
    public Cursor2 findRegular() throws SQLiteGdxException {
        return queryWhere(roundType.toWhereClause(LeagueRoundType.Regular));
    }

    public ArrayList<Integer> findRegularRounds(int divisionId) throws SQLiteGdxException {
        // SELECT DISTINCT round FROM schedule_league_competitions WHERE
        // division_id = ? AND round_type = 'Regular'
        ArrayList<Integer> rounds = new ArrayList<Integer>();
        // DISTINCT collapses the many meetings of one round into a single value; both the division
        // and Regular conditions apply.
        String rawQuery = "SELECT DISTINCT " + round.getName() + " FROM " + getTableName() +
                " WHERE " + this.divisionId.toEqualsClause(divisionId) + " AND " +
                roundType.toWhereClause(LeagueRoundType.Regular);
        try (Cursor2 cursor = rawQuery(rawQuery)) {
            while (cursor.moveToNext()) {
                rounds.add(round.readValue(cursor));
            }
        }
        return rounds;
    }


}

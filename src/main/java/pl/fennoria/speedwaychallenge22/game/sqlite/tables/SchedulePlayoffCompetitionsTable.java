/*
 * Holds league fixtures linked to league schedule competitions, with each side described by a
 * position number and a position type. The joined queries use SELECT * with an inner join to the
 * league schedule table, matching this table's schedule_league_competition_id to the schedule's
 * row id. Rows therefore carry both tables' columns and can be filtered by the schedule's
 * division. Each query returns an open cursor the caller must close.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.TeamPositionType;

public class SchedulePlayoffCompetitionsTable extends SqlTable {
    public final IntColumn scheduleLeagueCompetitionId = new IntColumn(this, "schedule_league_competition_id");
    public final IntColumn matchNo = new IntColumn(this, "match_no");
    public final EnumColumn <PlayoffRoundType> playoffType = new EnumColumn <> (this, "playoff_type", PlayoffRoundType.class);
    public final IntColumn homeTeamPosNo = new IntColumn(this, "home_team_pos_no");
    public final EnumColumn <TeamPositionType> homeTeamPosType = new EnumColumn <> (this, "home_team_pos_type", TeamPositionType.class);
    public final IntColumn awayTeamPosNo = new IntColumn(this, "away_team_pos_no");
    public final EnumColumn <TeamPositionType> awayTeamPosType = new EnumColumn <> (this, "away_team_pos_type", TeamPositionType.class);

    public SchedulePlayoffCompetitionsTable(SqliteDatabase db) {
        super(db, "schedule_league_playoff_competitions");
    }

    /**
     * Filters on schedule_league_competition_id, the same column the joined queries match against
     * the schedule's row id.
     */
    public Cursor2 queryByCompetitionId(int scheduleLeagueCompetitionId) throws SQLiteGdxException {
        return queryWhere(this.scheduleLeagueCompetitionId.toEqualsClause(scheduleLeagueCompetitionId));
    }

    /**
     * Filters the joined rows by division on the schedule side, and by playoff type and match
     * number on this table's side. Each clause is prefixed with its table name so that columns
     * present in both tables are not ambiguous. For example, divisionId 2 and matchNo 1 keep only
     * the rows of division 2 whose match_no is 1 for the given playoff type.
     */
    public Cursor2 queryJoinedPlayoff(LeagueScheduleTable leagueScheduleTable, int divisionId, PlayoffRoundType playoffType, int matchNo) throws SQLiteGdxException {
        return rawQuery("SELECT * FROM " + getTableName() + " INNER JOIN " + leagueScheduleTable.getTableName() + " ON " + this.scheduleLeagueCompetitionId.getQualifiedName() + " = " + leagueScheduleTable.rowId.getQualifiedName() +
                " WHERE " + leagueScheduleTable.getTableName() + "." + leagueScheduleTable.divisionId.toEqualsClause(divisionId) +
                " AND " + getTableName() + "." + this.playoffType.toWhereClause(playoffType) +
                " AND " + getTableName() + "." + this.matchNo.toEqualsClause(matchNo));
    }

    /**
     * Keeps only rows where both the home and the away position types equal RegularPos; a row
     * where either side has another type is excluded. The division filter works as in
     * queryJoinedPlayoff, and the caller supplies the league schedule table to join with.
     */
    public Cursor2 queryJoinedRegular(LeagueScheduleTable leagueScheduleTable, int divisionId) throws SQLiteGdxException {
        return rawQuery("SELECT * FROM " + getTableName() + " INNER JOIN " + leagueScheduleTable.getTableName() + " ON " + this.scheduleLeagueCompetitionId.getQualifiedName() + " = " + leagueScheduleTable.rowId.getQualifiedName() +
                " WHERE " + leagueScheduleTable.getTableName() + ". " + leagueScheduleTable.divisionId.toEqualsClause(divisionId) +
                " AND " + getTableName() + "." + this.homeTeamPosType.toWhereClause(TeamPositionType.RegularPos) +
                " AND " + getTableName() + "." + this.awayTeamPosType.toWhereClause(TeamPositionType.RegularPos));
    }
}

/*
 * Tracks each team's standing per year and division in team_league_positions: a start position set
 * on insert, a regular-season position, and a final position where 0 means none yet. Lookups join
 * year, division and team or position equality clauses with AND. getFinalOrRegularPosition and
 * findTeamIdByPosition prefer the final position and fall back to the regular one. The list
 * methods step through the cursor with moveToNext and collect team ids, and updateStartPosition
 * can also move a row to another division.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class TeamLeaguePositionTable extends SqlTable {

    public final IntColumn teamId = new IntColumn(this, "team_id");
    public final IntColumn divisionId = new IntColumn(this, "division_id");
    public final IntColumn year = new IntColumn(this, "year");
    public final IntColumn startPosition = new IntColumn(this, "start_position");
    public final IntColumn regularPosition = new IntColumn(this, "regular_position");
    public final IntColumn finalPosition = new IntColumn(this, "final_position");

    public TeamLeaguePositionTable(SqliteDatabase database) {
        super(database, "team_league_positions");
    }

    /**
     * Sets only the start position, team, division and year; the regular and final positions are
     * left for the update methods.
     */
    public void insertPosition(int year, int division, int teamId, int startPosition) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.startPosition, startPosition);
        SqlTable.putColumn(values, this.teamId, teamId);
        SqlTable.putColumn(values, this.divisionId, division);
        SqlTable.putColumn(values, this.year, year);
        update(values);
    }

    /**
     * Returns -1 when no row matches. A final position of 0 counts as unset, so the regular
     * position is used instead: final 0 and regular 3 gives 3, while final 2 gives 2.
     */
    public int getFinalOrRegularPosition(int year, int division, int teamId) throws SQLiteGdxException {
        try(Cursor2 c = queryWhere(this.year.toEqualsClause(year) + " AND " + this.teamId.toEqualsClause(teamId) +
                " AND " + this.divisionId.toEqualsClause(division))) {
            if (c.isValid()) {
                int season20 = finalPosition.readValue(c);
                if (season20 != 0) return season20;
                return regularPosition.readValue(c);
            }
        }
        return -1;
    }

    /**
     * The caller owns and must close the returned cursor.
     */
    public Cursor2 queryByYearAndDivision(int year, int division) throws SQLiteGdxException {
        return queryWhere(this.year.toEqualsClause(year) + " AND " + this.divisionId.toEqualsClause(division));
    }

    /**
     * Returns -1 when no row matches this year, team and division.
     */
    public int getStartPosition(int year, int division, int teamId) throws SQLiteGdxException {
        try(Cursor2 c = queryWhere(this.year.toEqualsClause(year) + " AND " + this.teamId.toEqualsClause(teamId)
        + " AND " + this.divisionId.toEqualsClause(division))){
            if(!c.isValid()) return -1;
            return startPosition.readValue(c);
        }
    }

    /**
     * Searches final_position first and regular_position only if that finds nothing. A team with
     * final_position 1 is therefore chosen over one with regular_position 1.
     */
    public int findTeamIdByPosition(int year, int division, int position) throws SQLiteGdxException {
        int res = -1;

        try(Cursor2 c = queryWhere(this.year.toEqualsClause(year) + " AND " + this.divisionId.toEqualsClause(division) +
                " AND " + this.finalPosition.toEqualsClause(position))){

            if (c.isValid()) {
                res = this.teamId.readValue(c);
            }
        }

        // res is still -1 here only if the final-position query found no row, or found a team
        // whose id is -1.
        if(res == -1){
            try(Cursor2 c = queryWhere(this.year.toEqualsClause(year) + " AND " + this.divisionId.toEqualsClause(division) +
                    " AND " + this.regularPosition.toEqualsClause(position))){

                if (c.isValid()) {
                    res = this.teamId.readValue(c);
                }
            }
        }

        return res;
    }

    public int findTeamIdByStartPosition(int year, int division, int position) throws SQLiteGdxException {
        try(Cursor2 c = queryWhere(this.year.toEqualsClause(year) + " AND " + this.divisionId.toEqualsClause(division) +
                " AND " + this.startPosition.toEqualsClause(position))) {
            if (!c.isValid()) return -1;
            return this.teamId.readValue(c);
        }
    }

    /**
     * The query has no ORDER BY, so the list follows the row order the query returns.
     */
    public ArrayList<Integer> listTeamIds(int year, int division) throws SQLiteGdxException {
        ArrayList<Integer> result = new ArrayList<>();
        try(Cursor2 c = queryWhere(this.year.toEqualsClause(year) + " AND " + divisionId.toEqualsClause(division))) {

            while (c.moveToNext()) {
                result.add(this.teamId.readValue(c));
            }
        }

        return result;
    }

    /**
     * Includes only rows with a nonzero final position, sorted ascending by it. Teams with finals
     * 2, 1 and 3 are listed as the teams placed 1, 2 and 3.
     */
    public ArrayList<Integer> listFinishedTeamIds(int year, int divisionNr) throws SQLiteGdxException {
        ArrayList<Integer> result = new ArrayList<>();
        String sql = "SELECT * FROM " + this.getTableName() + " WHERE " + this.year.toEqualsClause(year) + " AND " + this.divisionId.toEqualsClause(divisionNr) +
                " AND " + this.finalPosition.getName() + " != 0 " + "ORDER BY " + this.finalPosition.getName() + " ASC";
        try(Cursor2 c = rawQuery(sql)) {
            while (c.moveToNext()) {
                result.add(this.teamId.readValue(c));
            }
        }

        return result;
    }

    /**
     * Includes rows whose final position is still 0, sorted by regular position. A row with a NULL
     * final_position appears in neither this list nor the finished one.
     */
    public ArrayList<Integer> listUnfinishedTeamIds(int year, int division) throws SQLiteGdxException {
        ArrayList<Integer> result = new ArrayList<>();
        String sql = "SELECT * FROM " + this.getTableName() + " WHERE " + this.year.toEqualsClause(year) + " AND " + this.divisionId.toEqualsClause(division) +
                " AND " + this.finalPosition.getName() + " == 0 " + "ORDER BY " + this.regularPosition.getName() + " ASC";
        try(Cursor2 c = rawQuery(sql)) {
            while (c.moveToNext()) {
                result.add(this.teamId.readValue(c));
            }
        }
        return result;
    }

    /**
     * Finds the row by its old division, then writes the new division and start position, which
     * moves the row between divisions. Returns true if any row matched.
     */
    public boolean updateStartPosition(int year, int division, int teamId, int newDivisionId, int newStartPosition) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.startPosition, newStartPosition);
        SqlTable.putColumn(values, this.divisionId, newDivisionId);
        return this.updateWhere(values, this.year.toEqualsClause(year) + " AND " + this.teamId.toEqualsClause(teamId) +
                " AND " + this.divisionId.toEqualsClause(division)) > 0;
    }

    /**
     * Returns true if any row with this year, team and division was updated.
     */
    public boolean updateFinalPosition(int year, int division, int teamId, int position) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.finalPosition, position);
        return this.updateWhere(values, this.year.toEqualsClause(year) + " AND " + this.teamId.toEqualsClause(teamId) + " AND " + this.divisionId.toEqualsClause(division)) > 0;
    }

    /**
     * Setting a regular position also resets the final position to 0, so the team appears in
     * listUnfinishedTeamIds until updateFinalPosition runs.
     */
    public boolean updateRegularPosition(int year, int division, int teamId, int position) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();
        SqlTable.putColumn(values, this.regularPosition, position);
        SqlTable.putColumn(values, this.finalPosition, 0);
        return this.updateWhere(values, this.year.toEqualsClause(year) + " AND " + this.teamId.toEqualsClause(teamId) +
                " AND " + this.divisionId.toEqualsClause(division)) > 0;
    }
}

/*
 * Stores junior league competition rows in junior_league_competitions, each tying a competition id
 * to four team ids, a division id and a round number. insert adds one row built from its
 * arguments. queryByCompetitionId returns a cursor over every row whose competition_id equals the
 * given id, and the caller must close it.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class JuniorCompetitionTable extends SqlTable {
    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final IntColumn team0Id = new IntColumn(this, "team_0_id");
    public final IntColumn team1Id = new IntColumn(this, "team_1_id");
    public final IntColumn team2Id = new IntColumn(this, "team_2_id");
    public final IntColumn team3Id = new IntColumn(this, "team_3_id");
    public final IntColumn divisionId = new IntColumn(this, "division_id");
    public final IntColumn roundNo = new IntColumn(this, "round_no");

    public JuniorCompetitionTable(SqliteDatabase database) {
        super(database, "junior_league_competitions");
    }

    /**
     * The teamIndex arguments go to team_0_id through team_3_id in argument order. It returns the
     * raw count from the insert rather than a boolean.
     */
    public int insert(int competitionId, int teamIndex0, int teamIndex1, int teamIndex2, int teamIndex3,
                      int divisionId, int roundNo) throws SQLiteGdxException {
        HashMap<String, Object> values = new HashMap<>();

        SqlTable.putColumn(values, this.competitionId, competitionId);
        SqlTable.putColumn(values, this.team0Id, teamIndex0);
        SqlTable.putColumn(values, this.team1Id, teamIndex1);
        SqlTable.putColumn(values, this.team2Id, teamIndex2);
        SqlTable.putColumn(values, this.team3Id, teamIndex3);
        SqlTable.putColumn(values, this.divisionId, divisionId);
        SqlTable.putColumn(values, this.roundNo, roundNo);

        return update(values);
    }

    /**
     * Filters by equality on competition_id, so all rows sharing that id come back through one
     * cursor.
     */
    public Cursor2 queryByCompetitionId(int competition) throws SQLiteGdxException {
        return queryWhere(this.competitionId.toEqualsClause(competition));
    }
}

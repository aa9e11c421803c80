package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

/**
 * Ties a league team to its home track and its league.
 */
public class TeamLeagueTable extends SqlTable {

    public final IntColumn teamId = new IntColumn(this, "team_id");
    public final IntColumn trackId = new IntColumn(this, "track_id");
    public final IntColumn leagueId = new IntColumn(this, "league_id");

    public TeamLeagueTable(SqliteDatabase database) {
        super(database, "team_league");
    }

    /**
     * The caller must close the returned cursor; it is empty for a team that plays in no league.
     */
    public Cursor2 queryByTeamId(int teamId) throws SQLiteGdxException {
        return queryWhere(this.teamId.toEqualsClause(teamId));
    }
}

/*
 * Holds managers with a league id, a name and a level. Callers can read all of them, or change the
 * level of those in one league.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

public class UserManagersTable extends SqlTable {

	public final IntColumn leagueIdColumn = new IntColumn(this, "league_id");
	public final StringColumn nameColumn = new StringColumn(this, "name");
	public final IntColumn levelColumn = new IntColumn(this, "level");

	public UserManagersTable(SqliteDatabase sqLiteDatabase) {
		super(sqLiteDatabase, "user_managers");
	}

	public Cursor2 getAllManagers() throws SQLiteGdxException {
		return queryAll();
	}

	/**
	 * Updates level on every row whose league_id matches, so all managers sharing a league change
	 * together. Returns true when at least one row changed, and false when none matched or the
	 * update threw, which is logged.
	 */
	public boolean setManagerLevel(int leagueId, int level) {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, levelColumn, level);

		try {
			int n = updateWhere(values, leagueIdColumn.toEqualsClause(leagueId));
			return n > 0;
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to update manager level for league id " + leagueId, e);
		}
		return false;
	}

}

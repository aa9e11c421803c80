/*
 * Records the year in which a player retires, one row per call, logging errors instead of throwing
 * them.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class PlayersRetireTable extends SqlTable {

	public final IntColumn playerIdColumn = new IntColumn(this, "player_id");
	public final IntColumn retireYearColumn = new IntColumn(this, "retire_year");

	public PlayersRetireTable(SqliteDatabase sqLiteDatabase) {
		super(sqLiteDatabase, "players_retire");
	}

	/**
	 * Returns true when update reports a positive count. On a SQLiteGdxException it logs the
	 * player id and returns false.
	 */
	public boolean addPlayerRetire(int playerId, int retireYear) {
		Map<String, Object> values = new HashMap<>();
		putColumn(values, playerIdColumn, playerId);
		putColumn(values, retireYearColumn, retireYear);

		try {
			int n = update(values);
			return n > 0;
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to insert player retire row: " + playerId, e);
		}
		return false;
	}

}

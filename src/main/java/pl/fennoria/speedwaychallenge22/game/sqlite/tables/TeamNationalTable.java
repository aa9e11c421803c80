/*
 * Answers whether a team id appears in the team_national table.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class TeamNationalTable extends SqlTable {

	private final IntColumn teamIdColumn = new IntColumn(this, "team_id");

	public TeamNationalTable(SqliteDatabase database) {
		super(database, "team_national");
	}

	/**
	 * Lets isValid on the filtered cursor decide the answer, while try-with-resources closes the
	 * cursor on both the return path and the exception path.
	 */
	public boolean isNationalTeam(int id) throws SQLiteGdxException {
		try (Cursor2 nc = queryWhere(teamIdColumn.toEqualsClause(id))) {
			return nc.isValid();
		}
	}

}

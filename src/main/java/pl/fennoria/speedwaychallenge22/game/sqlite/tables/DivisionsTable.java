/*
 * Exposes the columns of the divisions table as public column objects that callers use to read
 * values from a cursor, and offers one query that returns every division. No method in this class
 * writes to the table.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

public class DivisionsTable extends SqlTable {

	public final IntColumn idColumn = new IntColumn(this, "_id");
	public final IntColumn divisionNoColumn = new IntColumn(this, "division_no");
	public final IntColumn maxTeamsCountColumn = new IntColumn(this, "max_teams_count");
	public final IntColumn leagueIdColumn = new IntColumn(this, "league_id");
	public final IntColumn competitionRulesIdColumn = new IntColumn(this, "competition_rules_id");
	public final IntColumn prestigeColumn = new IntColumn(this, "prestige");
	public final StringColumn nameColumn = new StringColumn(this, "name");
	public final IntColumn points1Column = new IntColumn(this, "points_1");
	public final IntColumn points2Column = new IntColumn(this, "points_2");
	public final IntColumn points3Column = new IntColumn(this, "points_3");
	public final IntColumn points4Column = new IntColumn(this, "points_4");

	public DivisionsTable(SqliteDatabase sqLiteDatabase) {
		super(sqLiteDatabase, "divisions");
	}
	
	/**
	 * Selects every row ordered by the qualified _id column, so a caller walking the cursor sees
	 * divisions in id order. The SQL is built only from the table name and column name, with no
	 * caller value concatenated in. The caller must close the returned cursor.
	 */
	public Cursor2 getAllDivisions() throws SQLiteGdxException {
		return rawQuery("SELECT * FROM " + getTableName() + " ORDER BY " + idColumn.getQualifiedName());
	}
}

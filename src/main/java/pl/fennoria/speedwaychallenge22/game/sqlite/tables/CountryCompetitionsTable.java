/*
 * Links a competition to a country championship with a round type, adding one row per call, and
 * looks rows up by competition id. The public column objects name the columns, put values into the
 * map sent to the database and build the where clauses.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;

public class CountryCompetitionsTable extends SqlTable {

	public final IntColumn competitionIdColumn = new IntColumn(this, "competition_id");
	public final IntColumn countryChampionshipIdColumn = new IntColumn(this, "country_championship_id");
	public final EnumColumn<RoundType> roundTypeColumn = new EnumColumn<>(this, "round_type", RoundType.class);

	public CountryCompetitionsTable(SqliteDatabase database) {
		super(database, "country_competitions");
	}

	/**
	 * Builds a column-to-value map and hands it to update. A SQLiteGdxException is logged and
	 * turned into -1, so callers must check for -1 because nothing is thrown.
	 */
	public int addCountryCompetition(int competitionId, int championshipId, RoundType roundType) {
		Map<String, Object> values = new HashMap<>();

		putColumn(values, competitionIdColumn, competitionId);
		putColumn(values, countryChampionshipIdColumn, championshipId);
		putColumn(values, roundTypeColumn, roundType);

		try {
			return update(values);
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to add country competitions to database", e);
		}
		return -1;
	}

	/**
	 * Returns an open cursor over every row whose competition_id equals the argument. The caller
	 * owns the cursor and must close it, as TeamNationalTable does with try-with-resources.
	 */
	public Cursor2 getByCompetitionId(int competitionId) throws SQLiteGdxException {
		return queryWhere(competitionIdColumn.toEqualsClause(competitionId));
	}

}

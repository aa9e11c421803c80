/*
 * Holds one row per Grand Prix competition, linking its id to the host country and round number.
 * addCompetition writes a row and turns a database failure into a logged error and a -1 result, so
 * callers do not handle the exception; findByCompetitionId reads rows back by id and still throws.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

import app.log.Logger;

public class GrandPrixCompetitionsTable extends SqlTable {

    public GrandPrixCompetitionsTable(SqliteDatabase db) {
		super(db, "gp_competitions");
	}

    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final EnumColumn<Country> country = new EnumColumn<Country>(this, "country", Country.class);
    public final IntColumn roundNo = new IntColumn(this, "round_no");

    public int addCompetition(int competitionId, Country country, int round) {
    // INSERT INTO gp_competitions (competition_id, country, round_no) VALUES (?, ?, ?);
        HashMap<String, Object> map = new HashMap<String, Object>();
        SqlTable.<Integer>putColumn(map, this.competitionId, competitionId);
        SqlTable.<Country>putColumn(map, this.country, country);
        SqlTable.<Integer>putColumn(map, roundNo, round);
        // Only the update call is guarded; on failure the error is logged and control falls
        // through to the -1 return below.
        try {
            return update(map);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to add grand prix competition to database", e);
        }
        return -1;
    }

    /**
     * Unlike addCompetition, this lets SQLiteGdxException reach the caller, who also owns the
     * returned cursor.
     */
    public Cursor2 findByCompetitionId(int id) throws SQLiteGdxException {
        //SELECT * FROM gp_competitions WHERE competition_id = ?;
        return queryWhere(competitionId.toEqualsClause(id));
    }



}

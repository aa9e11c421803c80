/*
 * Stores which players start in which country championship in a given year. The start position is
 * set on insert and the final position is written later. A row is identified by championship id,
 * player id and year, each turned into an equality clause and joined with AND. Results come back
 * as a list of ids, a single position, or an open Cursor2 that the caller must close.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class CountryChampionshipsLineupTable extends SqlTable {

    public final IntColumn year = new IntColumn(this, "year");

    public final IntColumn playerId = new IntColumn(this, "player_id");

    public final IntColumn countryChampionshipId = new IntColumn(this, "country_championship_id");

    public final IntColumn startPosition = new IntColumn(this, "start_position");

    public final IntColumn finalPosition = new IntColumn(this, "final_position");

    public CountryChampionshipsLineupTable(SqliteDatabase database) {
        super(database, "country_championships_lineup");
    }

    /**
     * Writes no final_position; setFinalPosition fills it in later. The argument order here is
     * player, year, championship, which differs from the other methods.
     */
    public boolean insertLineupEntry(int playerId, int year, int championshipId, int startPosition) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, this.playerId, playerId);
        putColumn(args, this.countryChampionshipId, championshipId);
        putColumn(args, this.startPosition, startPosition);
        putColumn(args, this.year, year);
        return update(args) > 0;
    }

    /**
     * Collects country_championship_id from every row the cursor yields for this player and year,
     * in cursor order. The list is empty when nothing matches, and repeated ids are kept.
     */
    public ArrayList<Integer> findChampionshipIds(int year, int playerId) throws SQLiteGdxException {
        ArrayList<Integer> res = new ArrayList<>();
        String where = this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year);
        try (Cursor2 cursor = queryWhere(where)) {
            while (cursor.moveToNext()) {
                res.add(this.countryChampionshipId.readValue(cursor));
            }
        }
        return res;
    }

    /**
     * Returns the cursor still open, unlike the other readers here. The caller owns it and should
     * close it, for example in try-with-resources.
     */
    public Cursor2 queryLineup(int year, int championshipId) throws SQLiteGdxException {
        String where = countryChampionshipId.toEqualsClause(championshipId) + " AND " + this.year.toEqualsClause(year);
        return queryWhere(where);
    }

    /**
     * Reads final_position from the current row only when the cursor reports valid; otherwise it
     * returns -1, so callers must treat -1 as no entry.
     */
    public Integer findFinalPosition(int year, int playerId, int championshipId) throws SQLiteGdxException {
        String where = countryChampionshipId.toEqualsClause(championshipId) + " AND " + this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year);
        try (Cursor2 cursor = queryWhere(where)) {
            if (cursor.isValid()) {
                return this.finalPosition.readValue(cursor);
            }
        }
        return -1;
    }

    /**
     * Takes championshipId before playerId, the reverse of findFinalPosition, so swapped arguments
     * still compile.
     */
    public boolean setFinalPosition(int year, int championshipId, int playerId, int finalPosition) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, this.finalPosition, finalPosition);
        String where = countryChampionshipId.toEqualsClause(championshipId) + " AND " + this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year);
        return updateWhere(args, where) > 0;
    }
}

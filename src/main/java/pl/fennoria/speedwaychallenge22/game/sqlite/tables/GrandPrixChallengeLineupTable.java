/*
 * Stores which players take part in a given year's challenge lineup, with their start and final
 * positions. addEntry writes a row with a start position only; updateFinalPosition fills in the
 * final position later and getFinalPosition reads it back, both keyed by year plus player id.
 * findByYear hands its cursor to the caller, while getFinalPosition closes its own.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class GrandPrixChallengeLineupTable extends SqlTable {

    public GrandPrixChallengeLineupTable(SqliteDatabase db) {
		super(db, "grand_prix_challenge_lineup");
	}

    /**
     * Field initializers run after the super constructor, so these columns bind to an
     * already-named table even though they appear below the constructor.
     */
    public final IntColumn year = new IntColumn(this, "year");
    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn startPosition = new IntColumn(this, "start_position");
    public final IntColumn finalPosition = new IntColumn(this, "final_position");

    public boolean addEntry(int playerId, int year, int startPosition) throws SQLiteGdxException {
        //insert into grand_prix_challenge_lineup(player_id, year, start_position) values (?,?,?);
        HashMap<String, Object> map = new HashMap<String, Object>();
        SqlTable.<Integer>putColumn(map, this.playerId, playerId);
        SqlTable.<Integer>putColumn(map, this.startPosition, startPosition);
        SqlTable.<Integer>putColumn(map, this.year, year);
        // Success is any positive count from the inherited update; final_position is not written
        // here.
        return update(map) > 0;
    }

    public Cursor2 findByYear(int year) throws SQLiteGdxException {
        //select * FROM grand_prix_challenge_lineup WHERE year = ?;
        return queryWhere(this.year.toEqualsClause(year));
    }

    public int getFinalPosition(int year, int playerId) throws SQLiteGdxException {
        //SELECT final_position FROM grand_prix_challenge_lineup WHERE year = ? AND player_id= ?;
        String whereClause = this.year.toEqualsClause(year) + " AND " +
                this.playerId.toEqualsClause(playerId);
        try (Cursor2 cursor = queryWhere(whereClause)) {
            // An invalid cursor yields -1 instead of reading a column.
            if (!cursor.isValid()) {
                return -1;
            }
            return finalPosition.readValue(cursor);
        }
    }

    public boolean updateFinalPosition(int year, int playerId, int finalPosition) throws SQLiteGdxException {
        // UPDATE grand_prix_challenge_lineup SET final_position = ? WHERE player_id = ? AND year = ?;
        HashMap<String, Object> values = new HashMap<String, Object>();
        SqlTable.<Integer>putColumn(values, this.finalPosition, finalPosition);
        String where = this.playerId.toEqualsClause(playerId) +
                " AND " +
                this.year.toEqualsClause(year);
        // Both keys go into the WHERE clause, so only that player's row for that year changes;
        // false means the count was zero.
        return updateWhere(values, where) > 0;
    }
}

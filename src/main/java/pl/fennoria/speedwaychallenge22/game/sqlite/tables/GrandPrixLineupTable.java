/*
 * Tracks the yearly Grand Prix lineup: each row ties a player to a year, a start position and,
 * once known, a final position. addEntry creates the row, updateFinalPosition later sets the
 * result, and getFinalPosition reads it back, all keyed by year and player id. findByYear hands
 * its cursor to the caller, while getFinalPosition closes its cursor itself.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class GrandPrixLineupTable extends SqlTable {

    public GrandPrixLineupTable(SqliteDatabase db) {
		super(db, "grand_prix_lineup");
	}

    public final IntColumn year = new IntColumn(this, "year");
    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn startPosition = new IntColumn(this, "start_position");
    public final IntColumn finalPosition = new IntColumn(this, "final_position");

    /**
     * Returns true when update reports more than zero rows; final_position is not written here and
     * is set only through updateFinalPosition.
     */
    public boolean addEntry(int playerId, int year, int startPosition) throws SQLiteGdxException {
            //insert into grand_prix_lineup(player_id, year, start_position) values (?,?,?);
            HashMap<String, Object> map = new HashMap<String, Object>();
            SqlTable.<Integer>putColumn(map, this.playerId, playerId);
            SqlTable.<Integer>putColumn(map, this.startPosition, startPosition);
            SqlTable.<Integer>putColumn(map, this.year, year);
            return update(map) > 0;
        }
    public Cursor2 findByYear(int year) throws SQLiteGdxException {
        //select * FROM grand_prix_lineup WHERE year = ?;
        return queryWhere(this.year.toEqualsClause(year));
    }

    public int getFinalPosition(int year, int playerId) throws SQLiteGdxException {
        //SELECT final_position FROM grand_prix_lineup WHERE year = ? AND player_id= ?;
        String whereClause = this.year.toEqualsClause(year) + " AND " + this.playerId.toEqualsClause(playerId);
        // try-with-resources closes the cursor on every path, including the early -1 return and
        // any exception from readValue.
        try(Cursor2 cursor = queryWhere(whereClause)) {
            // -1 signals that no valid cursor came back for that year and player.
            if (!cursor.isValid()) return -1;
            return finalPosition.readValue(cursor);
        }
    }

    public boolean updateFinalPosition(int year, int playerId, int finalPosition) throws SQLiteGdxException {
        // UPDATE grand_prix_lineup SET final_position = ? WHERE player_id = ? AND year = ?;
        HashMap<String, Object> values = new HashMap<String, Object>();
        SqlTable.<Integer>putColumn(values, this.finalPosition, finalPosition);
        String where = this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year);
        // A count of zero, meaning no row matched that player and year, returns false.
        return updateWhere(values, where) > 0;

    }

}

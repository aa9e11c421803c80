/*
 * Tracks the world junior championship field for each year, with each row tying a player to a
 * year, a start position and a final position. addPlayer inserts a row without a final position
 * and updateFinalPosition fills it in later, so reading the final position depends on that order.
 * Rows are addressed by player id and year.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import app.log.Logger;

public class WorldJuniorChampionshipLineupTable extends SqlTable {

    public final IntColumn year = new IntColumn(this, "year");
    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn startPosition = new IntColumn(this, "start_position");
    public final IntColumn finalPosition = new IntColumn(this, "final_position");

    public WorldJuniorChampionshipLineupTable(SqliteDatabase database) {
        super(database, "world_junior_championship_lineup");
    }

    /**
     * final_position is left out of the map, so this insert does not set it; updateFinalPosition
     * does. Errors are logged and reported as false.
     */
    public boolean addPlayer(int playerId, int year, int startPosition) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.playerId, playerId);
        putColumn(values, this.startPosition, startPosition);
        putColumn(values, this.year, year);
        try {
            return update(values) > 0;
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to add player to world junior championship in database", e);
            return false;
        }
    }

    public Cursor2 findByYear(int year) throws SQLiteGdxException{
        return queryWhere(this.year.toEqualsClause(year));
    }

    /**
     * Returns -1 when no valid row matches the player and year. Otherwise it returns the stored
     * final position, and the cursor closes on both paths.
     */
    public int getFinalPosition(int year, int playerId) throws SQLiteGdxException {
        try (Cursor2 cursor = queryWhere(this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year))) {
            if (cursor.isValid())
                return this.finalPosition.readValue(cursor);
        }
        return -1;
    }

    /**
     * Changes only final_position on the row matching both player id and year. False means
     * updateWhere returned zero or less, or it threw and the error was logged.
     */
    public boolean updateFinalPosition(int year, int playerId, int finalPosition) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.finalPosition, finalPosition);
        try {
            return updateWhere(values, this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year)) > 0;
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to update final position in year: " + year + " to player: " + playerId + " in world junior championship", e);
            return false;
        }
    }
}

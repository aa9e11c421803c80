/*
 * Stores and reads each year's helmet championship lineup entries, keyed by year, player id and
 * championship type. addLineup writes a row with a start position only; updateFinalPosition later
 * sets final_position on the row matching the same three keys, and findFinalPosition reads it
 * back. The two query methods return open cursors filtered either by player and year or by year
 * and type, and the caller must close them.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class HelmetChampionshipLineupTable extends SqlTable {
    public final IntColumn year = new IntColumn(this, "year");
    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final EnumColumn <HelmetChampionshipType> helmetChampionshipType = new EnumColumn <> (this, "helmet_championship_type", HelmetChampionshipType.class);
    public final IntColumn startPosition = new IntColumn(this, "start_position");
    public final IntColumn finalPosition = new IntColumn(this, "final_position");

    public HelmetChampionshipLineupTable(SqliteDatabase db) {
        super(db, "helmet_championships_lineup");
    }

    /**
     * Returns true when update reports at least one affected row. final_position is not put into
     * the map, so it holds whatever the table gives it until updateFinalPosition runs for the same
     * year, type and player.
     */
    public boolean addLineup(int playerId, int year, HelmetChampionshipType type, int startPosition) throws SQLiteGdxException {
        HashMap<String, Object> entries = new HashMap <> ();
        putColumn(entries, this.playerId, playerId);
        putColumn(entries, helmetChampionshipType, type);
        putColumn(entries, this.startPosition, startPosition);
        putColumn(entries, this.year, year);
        return update(entries) > 0;
    }

    /**
     * Returns -1 when the cursor over rows matching type, player and year is not valid, for
     * example when no lineup row exists. Otherwise it reads final_position from the cursor's
     * current row. The try-with-resources closes the cursor on both paths.
     */
    public int findFinalPosition(int year, int playerId, HelmetChampionshipType type) throws SQLiteGdxException {
        try (Cursor2 cursor = queryWhere(helmetChampionshipType.toWhereClause(type) + " AND " + this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year))) {
            if (!cursor.isValid()) {
                return -1;
            }
            return finalPosition.readValue(cursor);
        }
    }

    public Cursor2 queryByPlayerAndYear(int year, int playerId) throws SQLiteGdxException {
        return queryWhere(this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year));
    }

    public Cursor2 queryByYearAndType(int year, HelmetChampionshipType type) throws SQLiteGdxException {
        return queryWhere(helmetChampionshipType.toWhereClause(type) + " AND " + this.year.toEqualsClause(year));
    }

    /**
     * The where clause uses the same three keys as findFinalPosition, so a value written here is
     * what that method reads. Returns false when no row matched.
     */
    public boolean updateFinalPosition(int year, HelmetChampionshipType type, int playerId, int finalPosition) throws SQLiteGdxException {
        HashMap <String, Object> entries = new HashMap <>();
        putColumn(entries, this.finalPosition, finalPosition);
        return updateWhere(entries, helmetChampionshipType.toWhereClause(type) + " AND " + this.playerId.toEqualsClause(playerId) + " AND " + this.year.toEqualsClause(year)) > 0;
    }
}

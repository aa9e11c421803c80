package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

/**
 * Classic riders: each row gives a player id and the year the rider stands for. Only the game
 * database holds this table.
 */
public class PlayerClassicTable extends SqlTable {

    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn year = new IntColumn(this, "year");

    public PlayerClassicTable(SqliteDatabase database) {
        super(database, "player_classic");
    }

    /**
     * Maps each classic player id to its year. The map is empty when there are no rows.
     */
    public HashMap<Integer, Integer> getPlayerClassicYears() throws SQLiteGdxException {
        HashMap<Integer, Integer> years = new HashMap<>();
        try (Cursor2 cursor = queryAll()) {
            while (cursor.moveToNext()) {
                years.put(this.playerId.readValue(cursor), this.year.readValue(cursor));
            }
        }
        return years;
    }
}

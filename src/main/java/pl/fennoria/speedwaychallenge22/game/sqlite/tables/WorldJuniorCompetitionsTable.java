/*
 * Stores the round type for each world junior competition and reads it back by competition id,
 * using the same layout as the grand prix challenge competitions table. Writes go through the
 * inherited update and reads go through queryWhere on competition_id.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import app.log.Logger;

public class WorldJuniorCompetitionsTable extends SqlTable {

    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final EnumColumn<RoundType> roundType = new EnumColumn<>(this, "round_type", RoundType.class);

    public WorldJuniorCompetitionsTable(SqliteDatabase database) {
        super(database, "world_junior_competitions");
    }

    /**
     * Returns update's result, or -1 after logging a SQLiteGdxException, so callers see a failure
     * as a value rather than an exception.
     */
    public int addCompetition(int competitionId, RoundType roundType) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.competitionId, competitionId);
        putColumn(values, this.roundType, roundType);
        try {
            return update(values);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to add world junior competitions to database", e);
            return -1;
        }
    }

    /**
     * Returns null when the cursor has no valid row. Try-with-resources closes the cursor whether
     * or not a value is read.
     */
    public RoundType getRoundType(int competitionId) throws SQLiteGdxException {
        try (Cursor2 cursor = queryWhere(this.competitionId.toEqualsClause(competitionId))) {
            if (cursor.isValid())
                return roundType.readValue(cursor);
        }
        return null;
    }

}

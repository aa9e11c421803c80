/*
 * Records the round type of each grand prix challenge competition and reads it back by competition
 * id. addCompetition writes a two-column row through the inherited update. getRoundType queries on
 * the same competition_id column to recover the enum value.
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

public class GrandPrixChallengeCompetitionsTable extends SqlTable {

    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final EnumColumn<RoundType> roundType = new EnumColumn<>(this, "round_type", RoundType.class);

    public GrandPrixChallengeCompetitionsTable(SqliteDatabase database) {
        super(database, "grand_prix_challenge_competitions");
    }

    /**
     * Returns update's result, or -1 after logging when the database throws, so the failure never
     * reaches the caller as an exception.
     */
    public int addCompetition(int competitionId, RoundType roundType) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.competitionId, competitionId);
        putColumn(values, this.roundType, roundType);
        try {
            return update(values);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to add grand prix challenge competition to database", e);
            return -1;
        }
    }

    /**
     * Try-with-resources closes the cursor on both paths. A null result means the cursor reported
     * no valid row for the id, while query errors still propagate as SQLiteGdxException.
     */
    public RoundType getRoundType(int competitionId) throws SQLiteGdxException {
        try (Cursor2 cursor = queryWhere(this.competitionId.toEqualsClause(competitionId))) {
            if (cursor.isValid())
                return roundType.readValue(cursor);
        }
        return null;
    }

}

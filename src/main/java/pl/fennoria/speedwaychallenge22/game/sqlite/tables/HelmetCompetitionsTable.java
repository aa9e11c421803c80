/*
 * Links competition ids to a helmet championship type and a round type. addCompetition writes one
 * row and turns a database error into a logged -1. queryByCompetitionId hands back an open cursor,
 * which the caller must close, and lets errors propagate.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class HelmetCompetitionsTable extends SqlTable {
    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final EnumColumn<HelmetChampionshipType> helmetChampionshipType = new EnumColumn <> (this, "helmet_championship_type", HelmetChampionshipType.class);
    public final EnumColumn<RoundType> roundType = new EnumColumn <> (this, "round_type", RoundType.class);

    public HelmetCompetitionsTable(SqliteDatabase db) {
        super(db, "helmet_competitions");
    }

    /**
     * Returns the count from update, or -1 after logging when the write throws. Callers must
     * therefore check for a negative value rather than catch an exception.
     */
    public int addCompetition(int competitionId, HelmetChampionshipType type, RoundType roundType) {
        HashMap<String, Object> entries = new HashMap <>();
        putColumn(entries, this.competitionId, competitionId);
        putColumn(entries, helmetChampionshipType, type);
        putColumn(entries, this.roundType, roundType);
        try {
            return update(entries);
        }
        catch (SQLiteGdxException e) {
            Logger.error("Unable to add helmet competitions to database", e);
            return -1;
        }
    }

    /**
     * Unlike addCompetition, this method does not catch errors; they reach the caller.
     */
    public Cursor2 queryByCompetitionId(int competitionId) throws SQLiteGdxException {
        return queryWhere(this.competitionId.toEqualsClause(competitionId));
    }

}

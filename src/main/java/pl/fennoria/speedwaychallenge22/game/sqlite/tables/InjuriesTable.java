/*
 * Keeps player injuries as a type plus start and end dates, each date split into a year column and
 * a day-of-year column. replaceInjury runs deleteByPlayer and then insertInjury. The read helpers
 * rebuild GameDate values from those column pairs on a cursor the caller supplies.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.enums.InjuryType;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class InjuriesTable extends SqlTable {
    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final EnumColumn <InjuryType> injuryType = new EnumColumn <> (this, "injury_type", InjuryType.class);
    public final IntColumn startYear = new IntColumn(this, "start_year");
    public final IntColumn startDayOfYear = new IntColumn(this, "start_day_of_year");
    public final IntColumn endYear = new IntColumn(this, "end_year");
    public final IntColumn endDayOfYear = new IntColumn(this, "end_day_of_year");

    public InjuriesTable(SqliteDatabase db) {
        super(db, "injuries");
    }

    /**
     * The result of deleteByPlayer is ignored, so the returned value reflects only whether the
     * insert affected a row.
     */
    public boolean replaceInjury(int playerId, Injury injury) {
        deleteByPlayer(playerId);
        return insertInjury(playerId, injury);
    }

    /**
     * Returns the result of exists for rows with this player id. A database error is logged and
     * yields false instead of propagating.
     */
    private boolean deleteByPlayer(int playerId) {
        try {
            return exists(this.playerId.toEqualsClause(playerId));
        }
        catch (SQLiteGdxException e) {
            Logger.error("Unable to delete injury from base for player: " + playerId, e);
            return false;
        }
    }

    /**
     * Each GameDate is stored as two ints, year and day of year. readStartDate and readEndDate put
     * them back together through readPair with the matching column pair. A database error is
     * logged and gives false.
     */
    private boolean insertInjury(int playerId, Injury injury) {
        HashMap <String, Object> entries = new HashMap <>();
        putColumn(entries, this.playerId, playerId);
        putColumn(entries, injuryType, injury.getType());
        putColumn(entries, startYear, injury.getStartDate().getYear());
        putColumn(entries, startDayOfYear, injury.getStartDate().getDayOfYear());
        putColumn(entries, endYear, injury.getEndDate().getYear());
        putColumn(entries, endDayOfYear, injury.getEndDate().getDayOfYear());
        try {
            return update(entries) > 0;
        }
        catch (SQLiteGdxException e) {
            Logger.error("Unable to add injury to base", e);
            return false;
        }
    }

    /**
     * Passes end_year and end_day_of_year in that order, mirroring how insertInjury split the end
     * date.
     */
    public GameDate readEndDate(Cursor2 cursor) throws SQLiteGdxException {
        return readPair(cursor, this.endYear, this.endDayOfYear);
    }

    /**
     * Same as readEndDate but for the start_year and start_day_of_year pair.
     */
    public GameDate readStartDate(Cursor2 cursor) throws SQLiteGdxException {
        return readPair(cursor, this.startYear, this.startDayOfYear);
    }
}

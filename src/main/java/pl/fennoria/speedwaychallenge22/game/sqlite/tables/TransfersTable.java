/*
 * Logs player moves between teams together with the game date of each move. A transfer row holds
 * the year, the day of year, the player's number and the positions of the source and destination
 * teams. readTransfer turns the date columns of a cursor row back into a GameDate, and
 * queryTransfers hands out a queryAll cursor that the caller must close.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class TransfersTable extends SqlTable {

    public final IntColumn year = new IntColumn(this, "year");

    public final IntColumn dayOfYear = new IntColumn(this, "day_of_year");

    public final IntColumn playerId = new IntColumn(this, "player_id");

    public final IntColumn fromTeamId = new IntColumn(this, "from_team_id");

    public final IntColumn toTeamId = new IntColumn(this, "to_team_id");

    public TransfersTable(SqliteDatabase database) {
        super(database, "transfers");
    }

    /**
     * Reads only the current row's date pair through readPair; the caller reads the player and
     * team columns.
     */
    public GameDate readTransfer(Cursor2 cursor) throws SQLiteGdxException {
        return readPair(cursor, year, dayOfYear);
    }

    public Cursor2 queryTransfers() throws SQLiteGdxException {
        return queryAll();
    }

    /**
     * The team ids come from Team.getPosition and the player id from Competitor.getNumber. Unlike
     * the other write methods in these tables, this one catches SQLiteGdxException, logs it and
     * returns false. That is the same result as update returning zero, so callers cannot tell the
     * two cases apart.
     */
    public boolean addTransfer(GameDate dateTime, Competitor player, Team teamFrom, Team teamTo) {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, year, dateTime.getYear());
        putColumn(args, dayOfYear, dateTime.getDayOfYear());
        putColumn(args, playerId, player.getNumber());
        // a missing team is stored as id 0
        putColumn(args, fromTeamId, teamFrom != null ? teamFrom.getPosition() : 0);
        putColumn(args, toTeamId, teamTo != null ? teamTo.getPosition() : 0);
        try {
            int res = update(args);
            return res > 0;
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to add transfer entity to base", e);
        }
        return false;
    }
}

/*
 * Stores friendly matches and looks them up by competition, with each row holding a competition id
 * plus home and away team ids. Writes go through a column-to-value map handed to the inherited
 * update. Reads return open cursors filtered by competition.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import app.log.Logger;

public class FriendlyMatchesTable extends SqlTable {

    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final IntColumn homeTeamId = new IntColumn(this, "home_team_id");
    public final IntColumn awayTeamId = new IntColumn(this, "away_team_id");

    public FriendlyMatchesTable(SqliteDatabase database) {
        super(database, "friendly_matches");
    }

    /**
     * Builds a map with all three columns and returns update's result. A SQLiteGdxException is
     * logged and turned into -1 instead of propagating, so callers must check for that value.
     */
    public int addMatch(int competitionId, int homeTeamId, int awayTeamId) {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.competitionId, competitionId);
        putColumn(values, this.homeTeamId, homeTeamId);
        putColumn(values, this.awayTeamId, awayTeamId);
        try {
            return update(values);
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to add friendly match to database", e);
            return -1;
        }
    }

    public Cursor2 findByCompetition(int competitionId) throws SQLiteGdxException{
        return queryWhere(this.competitionId.toEqualsClause(competitionId));
    }
}

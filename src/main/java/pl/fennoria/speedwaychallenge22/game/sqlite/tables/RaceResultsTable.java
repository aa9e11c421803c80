/*
 * Stores one row per rider per race within a competition, holding gate, lap time, player, points,
 * rider state and a bonus flag. addResult writes all eight columns in one map through the
 * inherited update. The two finders return open cursors filtered either by competition alone or by
 * competition and race number.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class RaceResultsTable extends SqlTable {

    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final IntColumn raceNo = new IntColumn(this, "race_no");
    public final IntColumn gateNo = new IntColumn(this, "gate_no");
    public final FloatColumn lapTime = new FloatColumn(this, "lap_time");
    public final IntColumn playerId = new IntColumn(this, "player_id");
    public final IntColumn points = new IntColumn(this, "points");
    public final EnumColumn<RiderState> riderState = new EnumColumn<>(this, "rider_state", RiderState.class);
    public final BooleanColumn bonus = new BooleanColumn(this, "bonus");

    public RaceResultsTable(SqliteDatabase database) {
        super(database, "race_results");
    }

    /**
     * Every column is put into the map, so each call writes a complete result. The return value is
     * update's own, and database errors propagate to the caller.
     */
    public int addResult(int competitionId, int raceNo, int gateNo, float lapTime, int playerId, int points, RiderState riderState, boolean bonus) throws SQLiteGdxException{
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.competitionId, competitionId);
        putColumn(values, this.raceNo, raceNo);
        putColumn(values, this.gateNo, gateNo);
        putColumn(values, this.lapTime, lapTime);
        putColumn(values, this.playerId, playerId);
        putColumn(values, this.points, points);
        putColumn(values, this.riderState, riderState);
        putColumn(values, this.bonus, bonus);
        return update(values);
    }

    public Cursor2 findByCompetition(int competitionId) throws SQLiteGdxException{
        return queryWhere(this.competitionId.toEqualsClause(competitionId));
    }

    /**
     * Joins the two equality clauses with AND, which narrows a competition's results to a single
     * race, for example race 3 of competition 12. The caller closes the returned cursor.
     */
    public Cursor2 findByCompetitionAndRace(int competitionId, int raceNo)throws SQLiteGdxException{
        return queryWhere(this.competitionId.toEqualsClause(competitionId) + " AND " + this.raceNo.toEqualsClause(raceNo));
    }
}

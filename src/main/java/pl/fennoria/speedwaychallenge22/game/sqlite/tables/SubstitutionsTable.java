/*
 * Records rider substitutions for each race of a competition: who left, their state, who came in,
 * at which gate and by what substitution type. addSubstitution writes one row and returns the
 * count from update. queryByCompetitionAndRace returns the rows for one race as an open cursor.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.enums.SubstitutionType;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class SubstitutionsTable extends SqlTable {
    public final IntColumn competitionId = new IntColumn(this, "competition_id");
    public final IntColumn raceNo = new IntColumn(this, "race_no");
    public final IntColumn oldPlayerId = new IntColumn(this, "old_player_id");
    public final EnumColumn <RiderState> oldPlayerState = new EnumColumn <> (this, "old_player_state", RiderState.class);
    public final IntColumn newPlayerId = new IntColumn(this, "new_player_id");
    public final EnumColumn <SubstitutionType> substitutionType = new EnumColumn <> (this, "substitution_type", SubstitutionType.class);
    public final IntColumn gateNo = new IntColumn(this, "gate_no");

    public SubstitutionsTable(SqliteDatabase db) {
        super(db, "substitutions");
    }

    /**
     * In the argument list gateNo comes before substitutionType, so callers must pass them in that
     * order. Database errors propagate, and the return value is the count from update.
     */
    public int addSubstitution(int competitionId, int raceNo, int oldPlayerId, RiderState oldPlayerState, int newPlayerId, int gateNo, SubstitutionType substitutionType) throws SQLiteGdxException {
        HashMap <String, Object> entries = new HashMap <>();
        putColumn(entries, this.competitionId, competitionId);
        putColumn(entries, this.raceNo, raceNo);
        putColumn(entries, this.oldPlayerId, oldPlayerId);
        putColumn(entries, this.oldPlayerState, oldPlayerState);
        putColumn(entries, this.newPlayerId, newPlayerId);
        putColumn(entries, this.gateNo, gateNo);
        putColumn(entries, this.substitutionType, substitutionType);
        return update(entries);
    }

    /**
     * Matches both competition id and race number, so several substitutions in the same race all
     * come back, in cursor order. The caller must close the cursor.
     */
    public Cursor2 queryByCompetitionAndRace(int competitionId, int raceNo) throws SQLiteGdxException {
            return queryWhere(this.competitionId.toEqualsClause(competitionId) + " AND " + this.raceNo.toEqualsClause(raceNo));
    }
}

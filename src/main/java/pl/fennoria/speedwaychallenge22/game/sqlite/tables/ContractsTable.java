/*
 * Maps the contracts table, one row per team and player agreement, and offers typed writes against
 * it. Each public IntColumn or BooleanColumn binds a column name to this table. The methods fill a
 * HashMap with putColumn and hand it to the inherited update or updateWhere. Rows are addressed by
 * the _id column: acceptContract, setRefuseJuniorStarts and hasContract all filter on it through
 * toEqualsClause, while insertContract never sets it.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class ContractsTable extends SqlTable {

    public final IntColumn id = new IntColumn(this, "_id");

    public final IntColumn teamId = new IntColumn(this, "team_id");

    public final IntColumn playerId = new IntColumn(this, "player_id");

    public final BooleanColumn refuseJuniorStarts = new BooleanColumn(this, "refuse_junior_starts");

    public final IntColumn startYear = new IntColumn(this, "start_year");

    public final IntColumn endYear = new IntColumn(this, "end_year");

    public final IntColumn cashForPoint = new IntColumn(this, "cash_for_point");

    public final IntColumn cashForWin = new IntColumn(this, "cash_for_win");

    public final IntColumn signingContractFee = new IntColumn(this, "signing_contract_fee");

    public final IntColumn juniorCashForPoint = new IntColumn(this, "junior_cash_for_point");

    public final IntColumn juniorCashForWin = new IntColumn(this, "junior_cash_for_win");

    public final BooleanColumn accepted = new BooleanColumn(this, "accepted");

    public ContractsTable(SqliteDatabase database) {
        super(database, "contracts");
    }

    /**
     * Only the accepted flag is written, so the other columns of the matched row keep their
     * values. The method returns false whenever updateWhere reports zero.
     */
    public boolean acceptContract(int contractId) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, accepted, Boolean.TRUE);
        return updateWhere(args, id.toEqualsClause(contractId)) > 0;
    }

    public boolean setRefuseJuniorStarts(int contractId, boolean value) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, refuseJuniorStarts, value);
        return updateWhere(args, id.toEqualsClause(contractId)) > 0;
    }

    /**
     * Passes ten values to update with no where clause and returns its int result unchanged:
     * teamId, playerId, startYear and endYear, then the five cash amounts, then the accepted flag.
     * The refuse_junior_starts column is not written here; setRefuseJuniorStarts is the only
     * method in this class that changes it. The parameters shadow the column fields, which is why
     * each column needs the this. prefix.
     */
    public int insertContract(int teamId, int playerId, int startYear, int endYear,
                               int cashForPoint, int cashForWin, int signingContractFee,
                               int juniorCashForPoint, int juniorCashForWin, boolean accepted) throws SQLiteGdxException {
        HashMap<String, Object> args = new HashMap<>();
        putColumn(args, this.teamId, teamId);
        putColumn(args, this.playerId, playerId);
        putColumn(args, this.startYear, startYear);
        putColumn(args, this.endYear, endYear);
        putColumn(args, this.cashForPoint, cashForPoint);
        putColumn(args, this.cashForWin, cashForWin);
        putColumn(args, this.signingContractFee, signingContractFee);
        putColumn(args, this.juniorCashForPoint, juniorCashForPoint);
        putColumn(args, this.juniorCashForWin, juniorCashForWin);
        putColumn(args, this.accepted, accepted);

        return update(args);
    }

    /**
     * Delegates to exists with the same _id clause that the update methods use.
     */
    public boolean hasContract(int contractId) throws SQLiteGdxException {
        return exists(id.toEqualsClause(contractId));
    }
}

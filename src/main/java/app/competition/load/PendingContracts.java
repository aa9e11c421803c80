/*
 * Keeps a contract registry in step with the contracts table. Every change first goes to, or is
 * checked against, the database, and only on success is it passed to the inherited registry. A
 * database error is logged and reported as false. loadContracts fills the inherited accepted and
 * pending lists from the stored rows, using the accepted flag to choose the list.
 */
package app.competition.load;

import app.log.Logger;
import app.match.model.CompetitorBase;
import app.match.model.LoadListener;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.ContractsTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;

public class PendingContracts extends ContractRegistry {
    private final ContractsTable contractDb;

    public PendingContracts(ContractsTable contractDb) {
        this.contractDb = contractDb;
    }

    @Override
    public boolean acceptContract(Contract contract) {
        try {
            // The row is updated first, and the in-memory contract is accepted only if the
            // database reports success.
            if(contractDb.acceptContract(contract.getId())) {
                return super.acceptContract(contract);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while accepting pending contract", e);
        }
        return false;
    }

    @Override
    public boolean addContract(Contract contract) {
        try {
            // New contracts are inserted with the final flag set to false, and only a positive
            // generated id counts as success.
            int databaseId = contractDb.insertContract(contract.getTeam().getId(), contract.getCompetitor().getNumber(), contract.getStartYear(),
                    contract.getEndYear(), contract.getCashForPoint(), contract.getCashForWin(), contract.getSigningContractFee(),
                    contract.getJuniorCashForPoint(), contract.getJuniorCashForWin(), false);
            if(databaseId > 0) {
                // The contract takes the database id before it is registered, so later calls such
                // as acceptContract use the stored row's id.
                contract.setId(databaseId);
                return super.addContract(contract);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while adding pending contract", e);
        }
        return false;
    }

    @Override
    public boolean breakContract(Contract contract) {
        try {
            // Only the row's existence is checked here; the inherited registry carries out the
            // break.
            if (contractDb.hasContract(contract.getId())) {
                return super.breakContract(contract);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while breaking contract", e);
        }
        return false;
    }

    @Override
    public boolean changeJuniorStarts(Contract contract, boolean refuseJuniorStarts) {
        try {
            // The junior-starts flag is written to the row before the in-memory contract is
            // changed.
            if(contractDb.setRefuseJuniorStarts(contract.getId(), refuseJuniorStarts)) {
                return super.changeJuniorStarts(contract, refuseJuniorStarts);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while changing junior starts", e);
        }
        return false;
    }

    @Override
    public boolean refuseContract(Contract contract) {
        try {
            // As with breakContract, the database is only checked for the contract; the refusal
            // itself happens in the inherited registry.
            if(contractDb.hasContract(contract.getId())) {
                return super.refuseContract(contract);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while refusing pending contract", e);
        }
        return false;
    }

    public void loadContracts(LoadListener loadListener, CompetitorBase competitors) throws SQLiteGdxException {
        // A missing team or player stops the load with an exception, and contracts already added
        // stay in the lists.
        try (Cursor2 cursor = contractDb.queryAll()) {
            while (cursor.moveToNext()) {
                int teamId = contractDb.teamId.read(cursor);
                Team team = loadListener.findTeam(teamId);
                if (team == null) {
                    throw new SQLiteGdxException("Reading contracts - cannot find team (id: " + teamId + ")");
                }
                int leagueRiderId = contractDb.playerId.read(cursor);
                Competitor competitor = competitors.findCompetitor(leagueRiderId);
                if (competitor == null) {
                    throw new SQLiteGdxException("Reading contracts - cannot find player (id: " + leagueRiderId + ")");
                }
                Contract contract = new Contract(
                        contractDb.id.read(cursor),
                        team,
                        competitor,
                        contractDb.startYear.read(cursor),
                        contractDb.endYear.read(cursor),
                        contractDb.cashForPoint.read(cursor),
                        contractDb.cashForWin.read(cursor),
                        contractDb.signingContractFee.read(cursor),
                        contractDb.juniorCashForPoint.read(cursor),
                        contractDb.juniorCashForWin.read(cursor),
                        contractDb.refuseJuniorStarts.read(cursor)
                );
                // The stored accepted flag decides whether a contract goes to the accepted or the
                // pending list.
                if (contractDb.accepted.read(cursor)) {
                    acceptedContracts.add(contract);
                } else {
                    pendingContracts.add(contract);
                }
            }
        }
    }
}

package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;

import app.match.model.Club;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

/**
 * The career's contracts: offers still waiting for an answer and accepted contracts.
 */
public abstract class ContractRegistry {

    protected ArrayList<Contract> pendingContracts = new ArrayList<>();
    protected ArrayList<Contract> acceptedContracts = new ArrayList<>();

    /**
     * Registers a new offer.
     */
    public boolean addContract(Contract contract) {
        return pendingContracts.add(contract);
    }

    /**
     * Turns the offer into an accepted contract.
     */
    public boolean acceptContract(Contract contract) {
        pendingContracts.remove(contract);
        if (!acceptedContracts.contains(contract)) {
            acceptedContracts.add(contract);
        }
        return true;
    }

    public boolean refuseContract(Contract contract) {
        return pendingContracts.remove(contract);
    }

    /**
     * Drops the contract, accepted or still offered.
     */
    public boolean breakContract(Contract contract) {
        boolean accepted = acceptedContracts.remove(contract);
        boolean pending = pendingContracts.remove(contract);
        return accepted || pending;
    }

    public boolean changeJuniorStarts(Contract contract, boolean refuseJuniorStarts) {
        contract.setRefuseJuniorStarts(refuseJuniorStarts);
        return true;
    }

    /**
     * The accepted contract between the team and the rider, or null.
     */
    public Contract findContract(Team team, Competitor competitor) {
        return find(acceptedContracts, team, competitor);
    }

    /**
     * The pending offer of the team to the rider, or null.
     */
    public Contract findOffer(Team team, Competitor competitor) {
        return find(pendingContracts, team, competitor);
    }

    /**
     * The rider's accepted contracts with the teams of the league (club); he rides for at most one
     * of them, so a new one of the league replaces it.
     */
    public ArrayList<Contract> findContracts(Club league, Competitor competitor) {
        ArrayList<Contract> result = new ArrayList<>();
        for (Contract contract : acceptedContracts) {
            if (contract.getCompetitor() == competitor && contract.getTeam() instanceof app.match.model.Team
                    && ((app.match.model.Team) contract.getTeam()).getClub() == league) {
                result.add(contract);
            }
        }
        return result;
    }

    public ArrayList<Contract> getPendingOffers() {
        return pendingContracts;
    }

    public int getPendingOfferCount() {
        return pendingContracts.size();
    }

    public ArrayList<Contract> getAllContracts() {
        return acceptedContracts;
    }

    /**
     * Whether an accepted contract ended before the year: one still to be renewed or ended.
     */
    public boolean canSignRider(int year) {
        for (Contract contract : acceptedContracts) {
            if (contract.getEndYear() < year) {
                return true;
            }
        }
        return false;
    }

    private static Contract find(ArrayList<Contract> contracts, Team team, Competitor competitor) {
        for (Contract contract : contracts) {
            if (contract.getTeam() == team && contract.getCompetitor() == competitor) {
                return contract;
            }
        }
        return null;
    }
}

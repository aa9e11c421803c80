package app.garage2;

import java.util.ArrayList;
import java.util.Random;

import app.garage2.rider.RiderRef;
import app.match.model.Club;
import app.match.model.Division;
import app.match.model.Division2;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

/**
 * The contracts of the player's rider: the offers his managers bring from the teams of their
 * leagues, the answers to them, and his joining and leaving the teams. A rider rides for at most
 * one team of a league.
 */
public class BidManager {
    private static final float OFFER_CHANCE = 0.5f;
    private static final int POINT_RATE = 1000;
    private static final int WIN_RATE = 500;
    private static final int SIGNING_RATE = 20000;

    private final ContractRegistry contracts;
    private final ProgressList managers;
    private final Division2 lineups;
    private final RiderRef rider;
    private final ArrayList<Contract> signed = new ArrayList<>();

    public BidManager(ContractRegistry contracts, ProgressList managers, Division2 lineups, RiderRef rider) {
        this.contracts = contracts;
        this.managers = managers;
        this.lineups = lineups;
        this.rider = rider;
    }

    //<editor-fold desc="Offers">

    /**
     * Each hired manager may bring one offer, from a team of a division of his league that his
     * level reaches and that has no contract or offer with the rider yet.
     */
    public void generateOffers(GameDate date) {
        Random random = new Random();
        int year = date.getYear();
        signed.clear();
        for (PartProgress manager : managers.getEntries()) {
            if (!manager.isUpgraded() || random.nextFloat() > OFFER_CHANCE) {
                continue;
            }
            ArrayList<app.match.model.Team> candidates = new ArrayList<>();
            for (LeagueTeam division : manager.getPart().getLeagues()) {
                StageSchedule schedule = division.getSchedule(year);
                if (schedule == null || !manager.meetsRequirement(division)) {
                    continue;
                }
                for (app.match.model.Team team : schedule.getTeams()) {
                    if (team != null && contracts.findContract(team, rider) == null && contracts.findOffer(team, rider) == null) {
                        candidates.add(team);
                    }
                }
            }
            if (!candidates.isEmpty()) {
                app.match.model.Team team = candidates.get(random.nextInt(candidates.size()));
                contracts.addContract(createOffer(team, team.getLeague(year), year));
            }
        }
    }

    /**
     * Terms for this season and the next: the better and the more prestigious the rider and the
     * higher the division, the more he is paid.
     */
    private Contract createOffer(Team team, Division division, int year) {
        int level = division != null ? Math.max(1, division.getLevel()) : 1;
        float value = rider.getProgress() * rider.getProgress() * (1 + rider.getPrestige()) / level;
        int cashForPoint = (int) (POINT_RATE * value);
        int cashForWin = (int) (WIN_RATE * value);
        return new Contract(0, team, rider, year, year + 1, cashForPoint, cashForWin, (int) (SIGNING_RATE * value),
                cashForPoint / 2, cashForWin / 2, false);
    }

    /**
     * The pending offer of the team, when it is the given one.
     */
    public Contract findOffer(Contract offer, Team team) {
        Contract pending = contracts.findOffer(team, rider);
        return pending == offer ? pending : null;
    }

    public void cancelContract(Contract offer) {
        contracts.refuseContract(offer);
    }

    //</editor-fold>

    //<editor-fold desc="Signing">

    /**
     * Accepts an offer of a team the rider already rides for.
     */
    public void addContract(Contract offer) {
        if (contracts.acceptContract(offer)) {
            if (!rider.containsEntry(offer.getTeam())) {
                lineups.assignToTeam(offer.getTeam(), rider);
            }
            signed.add(offer);
        }
    }

    /**
     * Accepts an offer of a new team: the contracts with the other teams of its league are broken
     * and the rider moves to the new team. Returns the broken contracts.
     */
    public ArrayList<Contract> collectConflicting(GameDate date, Contract offer) {
        ArrayList<Contract> conflicting = new ArrayList<>();
        Club league = getLeague(offer.getTeam());
        for (Contract contract : new ArrayList<>(contracts.getAllContracts())) {
            if (contract.getCompetitor() == rider && contract.getTeam() != offer.getTeam() && league != null
                    && getLeague(contract.getTeam()) == league && contracts.breakContract(contract)) {
                lineups.recordTransfer(date, rider, contract.getTeam(), null);
                conflicting.add(contract);
            }
        }
        if (contracts.acceptContract(offer)) {
            lineups.registerTeam(date, rider, offer.getTeam());
            signed.add(offer);
        }
        return conflicting;
    }

    private static Club getLeague(Team team) {
        return team instanceof app.match.model.Team ? ((app.match.model.Team) team).getClub() : null;
    }

    /**
     * The rider's first contract, with the team that gave him his licence; he joins it.
     */
    public Contract createLicenseContract(GameDate date, app.match.model.Team team) {
        Contract contract = createOffer(team, team.getLeague(date.getYear()), date.getYear());
        if (contracts.addContract(contract) && contracts.acceptContract(contract)) {
            lineups.registerTeam(date, rider, team);
        }
        return contract;
    }

    /**
     * The contracts signed since the last offers came.
     */
    public ArrayList<Contract> getPending() {
        return signed;
    }

    //</editor-fold>

    //<editor-fold desc="Leaving">

    /**
     * Breaks the contract; the rider leaves its team.
     */
    public void endContract(GameDate date, Contract contract) {
        if (contracts.breakContract(contract) && rider.containsEntry(contract.getTeam())) {
            lineups.recordTransfer(date, rider, contract.getTeam(), null);
        }
    }

    /**
     * The rider leaves the team, and his contract with it ends.
     */
    public void dropTeam(GameDate date, Team team) {
        Contract contract = contracts.findContract(team, rider);
        if (contract != null) {
            contracts.breakContract(contract);
        }
        lineups.recordTransfer(date, rider, team, null);
    }

    //</editor-fold>

    /**
     * The offers and contracts of the rider.
     */
    public ContractRegistry getContractBook() {
        return contracts;
    }
}

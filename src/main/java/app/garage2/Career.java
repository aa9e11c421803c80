package app.garage2;

import app.garage.part.EquipmentPart;
import app.garage.part.PartUpgrade;
import app.garage2.rider.RiderRef;
import app.match.model.LineupPreparer;
import app.match.model.Match;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Budget;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerData;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerState;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;

/**
 * The ledger of a rider career: every payment the rider makes or receives, booked in the budget on
 * the career's current date. It also prices what the screens offer (transport, home track,
 * breaking a contract, refusing a start).
 */
public class Career extends CareerData {
    private static final int BIKE_PRICE = 10000;
    private static final int TRANSPORT_PRICE = 25000;
    private static final int HOME_TRACK_CHANGE_COST = 5000;
    private static final int REFUSAL_FINE = 1000;
    private static final int SPONSOR_PER_PRESTIGE = 20000;
    private static final int SPONSOR_MEETING_PER_PRESTIGE = 10000;
    private static final int MANAGER_UPGRADE_COST = 5000;
    private static final int MANAGER_SALARY = 200;

    private final RiderRef rider;
    /**
     * Kilometres travelled since the last race was settled.
     */
    private int travelled;

    public Career(Budget budget, RiderRef rider, CareerState calendar) {
        super(budget, calendar);
        this.rider = rider;
    }

    //<editor-fold desc="Garage">

    public void onBikeBought() {
        pay(BudgetIncomeType.BikePurchase, BIKE_PRICE);
    }

    public void recordUpgrade(PartUpgrade upgrade) {
        pay(BudgetIncomeType.EquipmentUpgrade, upgrade.getCost());
    }

    public void onProduce(EquipmentPart template, int quantity) {
        pay(BudgetIncomeType.EquipmentBuy, template.getPrice() * quantity);
    }

    /**
     * A sold part brings what its repair would cost.
     */
    public void onDiscard(EquipmentPart part) {
        earn(BudgetIncomeType.EquipmentSell, part.getRepairCost());
    }

    //</editor-fold>

    //<editor-fold desc="Transport">

    public int getRackValue(PartRack rack) {
        return rack.getLevel() * TRANSPORT_PRICE;
    }

    /**
     * The price of the transport one level above the given one.
     */
    public int getUpgradeCost(PartRack rack) {
        return (rack.getLevel() + 1) * TRANSPORT_PRICE;
    }

    /**
     * Half the transport's value once it has covered its maximum, less in proportion before that.
     * An unlimited transport costs nothing.
     */
    public int getRepairCost(PartRack rack) {
        if (rack.getMaxDistance() <= 0) {
            return 0;
        }
        return (int) ((long) getRackValue(rack) * rack.getCurrentUse() / rack.getMaxDistance() / 2);
    }

    public void onResetRack(PartRack rack) {
        pay(BudgetIncomeType.TransportRepairCost, getRepairCost(rack));
    }

    /**
     * Called with the transport that was left for the next level up.
     */
    public void onRackRefreshed(PartRack rack) {
        pay(BudgetIncomeType.TransportUpgrade, getUpgradeCost(rack));
    }

    public void addTime(int kilometres) {
        travelled += kilometres;
    }

    /**
     * Pays the travel to the race: per kilometre, one more for each transport level.
     */
    public void settlePayments(Race race, Garage garage, ContractHolder catalogue) {
        int costPerKilometre = 1 + garage.currentRack().getLevel();
        pay(BudgetIncomeType.TransportCost, travelled * costPerKilometre);
        travelled = 0;
    }

    //</editor-fold>

    //<editor-fold desc="Home track">

    /**
     * The cost of changing the home track.
     */
    public int getHomePlaceId() {
        return HOME_TRACK_CHANGE_COST;
    }

    public void resetTrackSelection() {
        pay(BudgetIncomeType.HomeTrackChange, getHomePlaceId());
    }

    //</editor-fold>

    //<editor-fold desc="Contracts">

    public void addContract(Contract contract) {
        earn(BudgetIncomeType.SigningContract, contract.getSigningContractFee());
    }

    /**
     * Breaking a contract that is in force costs the penalty.
     */
    public void removeContract(Contract contract) {
        if (!isFreeToBreak(contract)) {
            pay(BudgetIncomeType.PenaltyFee, getPenalty(contract));
        }
    }

    /**
     * True for a contract that has not started yet or has already ended.
     */
    public boolean isFreeToBreak(Contract contract) {
        int year = calendar.getDate().getYear();
        return contract.getStartYear() > year || contract.getEndYear() < year;
    }

    /**
     * Breaking a contract gives its signing fee back.
     */
    public int getPenalty(Contract contract) {
        return contract.getSigningContractFee();
    }

    /**
     * Pays the rider's points and heat wins in a team match, at the rates of the contract with the
     * team the rider rode for (the junior rates in a junior match).
     */
    public void recordResult(Race race, ContractRegistry contracts) {
        if (!(race instanceof LineupPreparer)) {
            return;
        }
        Team team = ((LineupPreparer) race).getTeamOf(rider);
        Contract contract = team != null ? contracts.findContract(team, rider) : null;
        int year = calendar.getDate().getYear();
        if (contract == null || contract.getStartYear() > year || contract.getEndYear() < year) {
            return;
        }
        int wins = 0;
        for (Heat2 heat : race.getHeats()) {
            RaceStanding winner = heat != null ? heat.getWinner() : null;
            if (winner != null && winner.getRider() == rider) {
                wins++;
            }
        }
        boolean junior = race instanceof Match && ((Match) race).getDivision() instanceof JuniorCompetition;
        int perPoint = junior ? contract.getJuniorCashForPoint() : contract.getCashForPoint();
        int perWin = junior ? contract.getJuniorCashForWin() : contract.getCashForWin();
        earn(BudgetIncomeType.SalaryForCompetition, race.getTotalPoints(rider) * perPoint + wins * perWin);
    }

    public int getRefusalFine(Race race) {
        return REFUSAL_FINE;
    }

    /**
     * Charges the fine for refusing to start in the race.
     */
    public void recordSuccess(Race race) {
        pay(BudgetIncomeType.PenaltyFee, getRefusalFine(race));
    }

    //</editor-fold>

    //<editor-fold desc="Sponsors">

    /**
     * The season sponsor pays in proportion to the rider's prestige.
     */
    public void onSeasonSetup() {
        earn(BudgetIncomeType.Sponsor, (int) (rider.getPrestige() * SPONSOR_PER_PRESTIGE));
    }

    /**
     * A meeting with sponsors pays in proportion to the rider's prestige.
     */
    public void onSeasonReset() {
        earn(BudgetIncomeType.MeetingWithSponsor, (int) (rider.getPrestige() * SPONSOR_MEETING_PER_PRESTIGE));
    }

    //</editor-fold>

    //<editor-fold desc="Managers">

    /**
     * The price of raising the manager one level.
     */
    public int registerProgress(PartProgress manager) {
        return (manager.getLevel() + 1) * MANAGER_UPGRADE_COST;
    }

    /**
     * Pays the price that registerProgress gave.
     */
    public void markCompleted(int price) {
        pay(BudgetIncomeType.ManagerUpgrade, price);
    }

    /**
     * Each manager earns a salary per level every month.
     */
    public void chargeMonthly(ProgressList managers) {
        int salaries = 0;
        for (PartProgress manager : managers.getEntries()) {
            salaries += manager.getLevel() * MANAGER_SALARY;
        }
        pay(BudgetIncomeType.ManagersSalary, salaries);
    }

    //</editor-fold>
}

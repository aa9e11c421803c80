package app.engine.core.season.match.service.career;

import app.match.model.Division;
import app.match.model.HeatSlot;
import app.match.model.Match;
import app.match.model.Team;
import app.match.repository.base.BaseFacilityRepository;
import app.match.repository.base.BaseLineupRepository;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.gameModel.enums.BudgetIncomeType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.Satisfaction;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Budget;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerData;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerState;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;

/**
 * The finances of a team career: the terms the team offers its riders, their pay, the season's
 * incomes, the facilities' costs and whether the team can still pay its way. Incomes and costs
 * shrink with the level of the team's division (level 1 is the top one).
 */
public class ContractBook extends CareerData {
    private static final int POINT_RATE = 2000;
    private static final int WIN_RATE = 1000;
    private static final int SIGNING_RATE = 40000;
    private static final int TV_RIGHTS = 600000;
    private static final int SPONSOR = 400000;
    private static final int AUDIENCE = 60000;
    private static final int PREPARE_MATCH = 15000;
    private static final int SPONSOR_MEETING = 50000;
    private static final int EASY_SPONSOR = 100000;
    private static final int TRAINING_FEE = 5000;
    private static final int TRAINING_UPGRADE = 100000;
    private static final int MEDICAL_FEE = 4000;
    private static final int MEDICAL_UPGRADE = 80000;
    private static final int RISK_LIMIT = 100000;

    private final Team team;

    public ContractBook(Budget budget, Team team, CareerState calendar) {
        super(budget, calendar);
        this.team = team;
    }

    private int getYear() {
        return calendar.getDate().getYear();
    }

    private int getLevel() {
        Division division = team.getLeague(getYear());
        return division != null ? Math.max(1, division.getLevel()) : 1;
    }

    //<editor-fold desc="Contracts">

    /**
     * The terms the rider gets for riding in the division for this season and the next: the better
     * the rider and the higher the division, the more he is paid.
     */
    public Contract createContract(Competitor rider, Division division) {
        return createTerms(rider, team, division, 1f);
    }

    /**
     * The terms an own rider asks to stay: the less satisfied he is, the more he wants.
     */
    public Contract createRenewal(Competitor rider, Team team, Division division, BaseLineupRepository lineups) {
        Satisfaction satisfaction = lineups.getSatisfaction(rider);
        return createTerms(rider, team, division, 1 + getMoodInfluence(satisfaction));
    }

    /**
     * The share a rider of the given satisfaction adds to the terms he asks to stay: +30% when
     * extra unhappy down to -10% when extra happy.
     */
    public float getMoodInfluence(Satisfaction satisfaction) {
        return 0.3f - satisfaction.ordinal() * 0.1f;
    }

    private Contract createTerms(Competitor rider, Team team, Division division, float factor) {
        int year = getYear();
        int level = division != null ? Math.max(1, division.getLevel()) : 1;
        float value = rider.getProgress() * rider.getProgress() * factor / level;
        int cashForPoint = (int) (POINT_RATE * value);
        int cashForWin = (int) (WIN_RATE * value);
        return new Contract(0, team, rider, year, year + 1, cashForPoint, cashForWin, (int) (SIGNING_RATE * value),
                cashForPoint / 2, cashForWin / 2, false);
    }

    /**
     * Pays the signing fee.
     */
    public void applyContract(Contract contract) {
        pay(BudgetIncomeType.SigningContract, contract.getSigningContractFee());
    }

    /**
     * Breaking a contract costs its penalty unless penalties are waived.
     */
    public void removeContract(Contract contract) {
        if (!isPenaltyWaived()) {
            pay(BudgetIncomeType.PenaltyFee, getBreakPenalty(contract));
        }
    }

    /**
     * The easy finance difficulty waives the penalties for breaking contracts.
     */
    public boolean isPenaltyWaived() {
        return calendar.getDifficulty() == Difficulty.Easy;
    }

    /**
     * Breaking a contract that is still in force costs its signing fee; any other costs nothing.
     */
    public int getBreakPenalty(Contract contract) {
        int year = getYear();
        if (contract.getStartYear() <= year && contract.getEndYear() >= year) {
            return contract.getSigningContractFee();
        }
        return 0;
    }

    /**
     * Pays the team's riders for their points and heat wins in the match, at the junior rates in
     * a junior match. A home match brings the audience's money and costs its preparation.
     */
    public void recordMatchResult(Match match, Team team, ContractRegistry contracts) {
        boolean junior = match.getDivision() instanceof JuniorCompetition;
        int salaries = 0;
        for (Competitor rider : team.getRiders()) {
            Contract contract = contracts.findContract(team, rider);
            if (contract == null || !match.containsRider(rider)) {
                continue;
            }
            int wins = 0;
            for (Heat2 heat : match.getHeats()) {
                RaceStanding winner = heat.getWinner();
                if (winner != null && winner.getRider() == rider) {
                    wins++;
                }
            }
            salaries += match.getRiderPoints(rider) * (junior ? contract.getJuniorCashForPoint() : contract.getCashForPoint())
                    + wins * (junior ? contract.getJuniorCashForWin() : contract.getCashForWin());
        }
        pay(BudgetIncomeType.SalaryForCompetition, salaries);
        if (match.getHomeTeam() == team) {
            earn(BudgetIncomeType.Audience, AUDIENCE / getLevel());
            pay(BudgetIncomeType.PrepareMatch, PREPARE_MATCH);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Season">

    /**
     * Books the season's TV rights and sponsor money.
     */
    public void refresh() {
        earn(BudgetIncomeType.TvRights, TV_RIGHTS / getLevel());
        earn(BudgetIncomeType.Sponsor, SPONSOR / getLevel());
    }

    /**
     * A meeting with sponsors pays in proportion to the strength of the senior lineup.
     */
    public void syncLineup(HeatSlot seniorLineup) {
        if (seniorLineup != null) {
            earn(BudgetIncomeType.MeetingWithSponsor, (int) (seniorLineup.getStrength() * SPONSOR_MEETING));
        }
    }

    /**
     * The extra sponsor money of the easy finance difficulty, paid when the transfer window opens.
     */
    public void fillTeamSeats() {
        earn(BudgetIncomeType.Sponsor, EASY_SPONSOR);
    }

    /**
     * A team in debt is disbanded.
     */
    public boolean isTeamDisbanded() {
        return budget.getAmount() < 0;
    }

    public boolean isTeamAtRisk() {
        return budget.getAmount() < RISK_LIMIT;
    }

    /**
     * Starts the budget again from nothing.
     */
    public void reset() {
        budget.clearCash();
    }

    //</editor-fold>

    //<editor-fold desc="Facilities">

    /**
     * The monthly fee of the training facilities at the level.
     */
    public int calculateBudget(int trainingLevel) {
        return trainingLevel * TRAINING_FEE;
    }

    /**
     * The price of raising the training facilities from the level.
     */
    public int calculateSpareBudget(int trainingLevel) {
        return (trainingLevel + 1) * TRAINING_UPGRADE;
    }

    /**
     * The monthly fee of the medical facilities at the level.
     */
    public int countYouthSlots(int medicalLevel) {
        return medicalLevel * MEDICAL_FEE;
    }

    /**
     * The price of raising the medical facilities from the level.
     */
    public int countFreeSlots(int medicalLevel) {
        return (medicalLevel + 1) * MEDICAL_UPGRADE;
    }

    public void updateBudget(int trainingUpgradePrice) {
        pay(BudgetIncomeType.TrainingFacilitiesUpgrade, trainingUpgradePrice);
    }

    public void updateFreeSlots(int medicalUpgradePrice) {
        pay(BudgetIncomeType.MedicalFacilitiesUpgrade, medicalUpgradePrice);
    }

    /**
     * Pays the monthly fees of both facilities.
     */
    public void applyFacilities(BaseFacilityRepository facilities) {
        pay(BudgetIncomeType.TrainingFacilitiesFee, calculateBudget(facilities.getTrainingFacilitiesLevel()));
        pay(BudgetIncomeType.MedicalFacilitiesFee, countYouthSlots(facilities.getMedicalFacilitiesLevel()));
    }

    //</editor-fold>
}

/*
 * Tags for budget entries; the constants carry no data, so only their names and their declaration
 * order, which sets ordinal(), tell them apart.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum BudgetIncomeType {
    Sponsor,
    SigningContract,
    SpeedwayChallengeSponsor,
    MeetingWithSponsor,
    EquipmentUpgrade,
    EquipmentBuy,
    EquipmentSell,
    SalaryForCompetition,
    PenaltyFee,
    ManagersSalary,
    ManagerUpgrade,
    TransportUpgrade,
    HomeTrackChange,
    TransportCost,
    TransportRepairCost,
    BonusForSeniorSeasonPosition,
    BonusForJuniorSeasonPosition,
    PrepareMatch,
    TvRights,
    RadioRights,
    Audience,
    TrainingFacilitiesUpgrade,
    TrainingFacilitiesFee,
    MedicalFacilitiesUpgrade,
    MedicalFacilitiesFee,
    BikePurchase
}

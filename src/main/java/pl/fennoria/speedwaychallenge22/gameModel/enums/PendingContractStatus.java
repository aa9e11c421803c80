/*
 * Contract offer outcomes: ContractAccepted, or one of seven rejection reasons prefixed Rejected_.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum PendingContractStatus {
    Rejected_RiderIsUnhappy,
    Rejected_OldContractBetter,
    Rejected_RiderWantsBetterContract,
    Rejected_OtherTeamStrongestRider,
    Rejected_OtherTeamLineupBroke,
    Rejected_RiderDontWantToGo2DivisionsLower,
    Rejected_RiderIsInLineupDivisionHigher,
    ContractAccepted
}

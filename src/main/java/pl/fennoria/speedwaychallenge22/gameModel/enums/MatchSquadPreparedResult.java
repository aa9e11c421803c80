/*
 * Result of checking a match squad: OK, or one rule that failed.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum MatchSquadPreparedResult {
    NotEnoughPlayers,
    ReserveRiderIsNotNative,
    NoPlayerOnReserve,
    ReserveRiderIsNotJunior,
    YoungRiderIsNotYoung,
    NotEnoughNativePlayers,
    NoU24PlayerFound,
    OK,
}

/*
 * Three league round kinds; declaration order fixes each ordinal.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum LeagueRoundType {
    Regular,
    Playoff,
    Barage
}

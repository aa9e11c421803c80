/*
 * Three playoff round kinds; declaration order fixes each ordinal.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum PlayoffRoundType {
    Semifinal,
    Bronze,
    Final
}

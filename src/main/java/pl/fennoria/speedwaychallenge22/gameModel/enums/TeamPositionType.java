/*
 * Three kinds of team position.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum TeamPositionType {
    RegularPos,
    LastRoundLoser,
    LastRoundWinner
}

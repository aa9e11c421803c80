/*
 * Lists the three difficulty levels, from Easy to Hard.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum Difficulty {
  Easy,
  Normal,
  Hard;
}

/*
 * Kinds of rider substitution: Normal, Tactical and ZZ.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum SubstitutionType {
  Normal,
  Tactical,
  ZZ
}

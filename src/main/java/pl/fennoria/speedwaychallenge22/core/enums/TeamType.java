/*
 * Categories a team can belong to, such as League or National.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum TeamType {
  League, National, Classic, Extra
}

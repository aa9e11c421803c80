/*
 * Prestige levels of a track, from GrandPrix down to Training.
 */
package pl.fennoria.speedwaychallenge22.core.enums;

public enum TrackPrestige {
  GrandPrix, International, League, Training
}

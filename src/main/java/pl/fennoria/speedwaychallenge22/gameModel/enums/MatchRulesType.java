/*
 * Three rule sets a match can be played under.
 */
package pl.fennoria.speedwaychallenge22.gameModel.enums;

public enum MatchRulesType {
    LeagueMatch,
    JuniorLeagueMatch,
    NationalMatch,
}

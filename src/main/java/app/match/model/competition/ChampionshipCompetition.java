package app.match.model.competition;

/**
 * A meeting of a country's individual championship.
 */
public interface ChampionshipCompetition extends TournamentCompetition {
}

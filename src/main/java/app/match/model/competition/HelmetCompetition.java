package app.match.model.competition;

/**
 * A meeting of a helmet championship.
 */
public interface HelmetCompetition extends TournamentCompetition {
}

package app.match.model.competition;

/**
 * A meeting of the individual world junior championship.
 */
public interface RelegationCompetition extends TournamentCompetition {
}

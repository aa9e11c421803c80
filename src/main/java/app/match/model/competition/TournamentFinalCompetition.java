package app.match.model.competition;

/**
 * A meeting of the Grand Prix series.
 */
public interface TournamentFinalCompetition extends TournamentCompetition {
}

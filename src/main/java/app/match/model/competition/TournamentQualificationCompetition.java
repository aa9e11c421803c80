package app.match.model.competition;

/**
 * A meeting of the Grand Prix challenge.
 */
public interface TournamentQualificationCompetition extends TournamentCompetition {
}

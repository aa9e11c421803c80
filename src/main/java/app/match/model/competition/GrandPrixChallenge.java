/*
 * Marks a knockout meeting as a qualification meeting of its season; it adds no state, and its
 * riders, rules, title, season and round all come from KnockoutMeeting.
 */
package app.match.model.competition;

import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * A knockout meeting of a Grand Prix challenge season.
 */
public class GrandPrixChallenge extends KnockoutMeeting implements TournamentQualificationCompetition {

    /**
     * A null season fails in the parent constructor, which reads the season's parent rules.
     */
    public GrandPrixChallenge(Track track, GameDate date, Standings tournament, RoundType roundType) {
        super(track, date, tournament, roundType);
    }
}

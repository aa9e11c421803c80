/*
 * Marks a knockout meeting as a relegation competition; everything it answers, from riders and
 * rules to title and round, comes from KnockoutMeeting.
 */
package app.model.career;

import app.match.model.competition.KnockoutMeeting;
import app.match.model.competition.RelegationCompetition;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * A knockout meeting of an individual world junior championship season.
 */
public class JuniorCompetition extends KnockoutMeeting implements RelegationCompetition {

    /**
     * Adds no state; a null season fails in the parent constructor, which reads the season's
     * parent rules.
     */
    public JuniorCompetition(Track track, GameDate date, Standings tournament, RoundType roundType) {
        super(track, date, tournament, roundType);
    }
}

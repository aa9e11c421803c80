/*
 * Marks a knockout meeting as one of a helmet championship; riders, rules, title, season and round
 * come from KnockoutMeeting unchanged.
 */
package app.match.model.match;

import app.match.model.competition.KnockoutMeeting;
import app.match.model.competition.HelmetCompetition;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * A knockout meeting of a helmet championship season.
 */
public class HelmetMatch extends KnockoutMeeting implements HelmetCompetition {

    /**
     * The season is passed on as given; KnockoutMeeting reads its parent's rules, so it must not
     * be null.
     */
    public HelmetMatch(Track track, GameDate date, Standings tournament, RoundType roundType) {
        super(track, date, tournament, roundType);
    }
}

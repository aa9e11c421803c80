/*
 * A knockout meeting that also counts as a championship competition; it adds no behaviour and
 * passes its track, date, standings and round type straight to KnockoutMeeting.
 */
package app.match.model.competition;

import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * A knockout meeting of a country's individual championship season.
 */
public class CountryCompetition extends KnockoutMeeting implements ChampionshipCompetition {

    public CountryCompetition(Track track, GameDate date, Standings tournament, RoundType roundType) {
        super(track, date, tournament, roundType);
    }
}

/*
 * Holds the season and the round of a knockout meeting and answers from them. The match rules come
 * from the season's parent, the riders from the season, and the title joins the parent's title
 * with the translated round name. GrandPrixChallenge, HelmetMatch and JuniorCompetition add only a
 * marker interface on top of it.
 */
package app.match.model.competition;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * A knockout meeting of a championship season: its riders come from the season, its title from the
 * championship and the round.
 */
public abstract class KnockoutMeeting extends CareerModel implements TournamentCompetition {

    private final Standings tournament;
    private final RoundType roundType;

    protected KnockoutMeeting(Track track, GameDate date, Standings tournament, RoundType roundType) {
        // The rules are read from the season's parent before the fields are set, so the season
        // must not be null and must already have a parent.
        super(tournament.getParent().getRules(), track, date, true);
        this.tournament = tournament;
        this.roundType = roundType;
    }

    @Override
    public Standings getTournament() {
        return tournament;
    }

    @Override
    public RoundType getRoundType() {
        return roundType;
    }

    /**
     * The riders the season gives this meeting.
     */
    @Override
    public ArrayList<Competitor> getPlayers() {
        return tournament.getRiders(this);
    }

    @Override
    public String getTitle(Translator translator) {
        // A parent titled T and a round name translated to R give "T - R".
        return tournament.getParent().getTitle(translator) + " - " + translator.translate(roundType.name());
    }
}

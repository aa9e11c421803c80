/*
 * A two-team match built from the given rules, track and date, with the home team at index 0 and
 * the away team at index 1. Unlike Match, it takes its track from the caller, not from the home
 * team.
 */
package app.match.model.competition;

import app.match.model.LineupPreparer;
import app.match.model.MatchRules;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * A friendly match of two teams of one club, ridden on the home team's track.
 */
public class FriendlyMatch extends LineupPreparer {

    public FriendlyMatch(MatchRules rules, Track track, GameDate date, Team home, Team away) {
        super(rules, track, date, new Team[]{home, away});
    }

    @Override
    public int getRaceType() {
        // Race type 0, the same value Match returns.
        return 0;
    }

    @Override
    public String getTitle(Translator translator) {
        // The title is the translated FriendlyMatch text alone, with no team or round names.
        return translator.translate("FriendlyMatch");
    }
}

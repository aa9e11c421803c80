/*
 * Base for the regular, playoff and barrage rounds of a division. It keeps the division, the round
 * kind and a list of matches that schedulers append to, and derives progress from which matches
 * already have results. Subclasses supply the number, playoff type, index and label that
 * StageSchedule uses to find rounds.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;

import app.match.model.Division;
import app.match.model.Match;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.enums.LeagueRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;

public abstract class Round {

    private final Division competition;
    private final LeagueRoundType leagueRoundType;
    /**
     * getMatches returns this same list, so callers who change the returned list change the round.
     */
    protected ArrayList<Match> matches;

    public Round(Division competition, LeagueRoundType leagueRoundType) {
        this.competition = competition;
        this.leagueRoundType = leagueRoundType;
        matches = new ArrayList<>();
    }

    public void addMatch(Match match) {
        matches.add(match);
    }

    /**
     * Returns true for a round with no matches; StageSchedule separately treats empty playoff and
     * barrage rounds as unfinished.
     */
    public boolean isFinished() {
        for (Match match : matches) {
            if (match.hasResult() == false) {
                return false;
            }
        }
        return true;
    }

    public Division getCompetition() {
        return competition;
    }

    public ArrayList<Match> getMatches() {
        return matches;
    }

    public int getMatchCount() {
        return matches.size();
    }

    /**
     * Matches of this round that already have a result.
     */
    public int getPlayedMatches() {
        int count = 0;
        for (Match match : matches) {
            if (match.hasResult()) {
                count++;
            }
        }
        return count;
    }

    public LeagueRoundType getLeagueRoundType() {
        return leagueRoundType;
    }

    public abstract int getNumber();

    public abstract PlayoffRoundType getPlayoffType();

    public abstract int getIndex();

    public abstract String getLabel(Translator localizer);

}

package app.match.model;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;

/**
 * Rules registry of the game: the match rules by id, the rules of each kind of individual event
 * and the rules of national team matches. The subclass fills them.
 */
public abstract class GameState {

    protected HashMap<IndividualRulesType, RuleSet> individualRules = new HashMap<>();
    protected HashMap<Integer, MatchRules> matchRules = new HashMap<>();
    protected MatchRules nationalMatchRules;

    /**
     * Null for an unknown id.
     */
    public MatchRules getMatchRules(int id) {
        return matchRules.get(id);
    }

    /**
     * Null when no rules of that type were loaded.
     */
    public RuleSet getRules(IndividualRulesType type) {
        return individualRules.get(type);
    }

    public RuleSet getIndividualRules(IndividualRulesType type) {
        return getRules(type);
    }

    public RuleSet getRuleSet(IndividualRulesType type) {
        return getRules(type);
    }

    /**
     * Rules of a match hosted by the team: those of its senior division in the given season, or
     * the national match rules for a national match and for a team without a division that season.
     */
    public MatchRules createRules(Team homeTeam, int season, boolean national) {
        if (!national && homeTeam instanceof app.match.model.Team) {
            LeagueTeam division = ((app.match.model.Team) homeTeam).getLeague(season);
            if (division != null) {
                return division.getRules();
            }
        }
        return nationalMatchRules;
    }
}

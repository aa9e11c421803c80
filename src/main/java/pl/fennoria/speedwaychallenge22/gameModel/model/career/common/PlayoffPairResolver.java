package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Match;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;

/**
 * Finds the winner and the loser of a playoff pair from the results of its matches.
 */
public class PlayoffPairResolver {

    private final PositionResolver results;
    private Team winner;
    private Team loser;

    public PlayoffPairResolver(PositionResolver results) {
        this.results = results;
    }

    /**
     * Looks up the pair with the given number in the playoff rounds of the type. Winner and loser
     * stay null while the pair has no result.
     */
    public void resolve(StageSchedule schedule, PlayoffRoundType type, int pairNumber) {
        winner = null;
        loser = null;
        for (Round round : schedule.getAllRounds()) {
            if (!(round instanceof PlayoffRound) || round.getPlayoffType() != type || round.getNumber() != pairNumber) {
                continue;
            }
            for (Match match : round.getMatches()) {
                if (!match.hasResult()) {
                    continue;
                }
                StageSchedule pair = results.getDivision(match.getCompetitionId());
                if (pair.getTeam(1) != null) {
                    winner = pair.getTeam(1);
                    loser = pair.getTeam(2);
                }
            }
        }
    }

    public Team getWinner() {
        return winner;
    }

    public Team getLoser() {
        return loser;
    }
}

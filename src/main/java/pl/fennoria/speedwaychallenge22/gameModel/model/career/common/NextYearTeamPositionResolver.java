/*
 * Decides where a team starts next season from where it finished the round just played. resolve
 * asks the scheduler for the finishing place, and getRotationType matches it against the league's
 * four configured rotation places. The match selects the league one level index lower, one higher,
 * or the same league, plus a place in it. The result lives in two fields that the getters read;
 * they return null and 0 before the first resolve.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Career;
import app.match.model.Division;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;

/**
 * Works out which league round and place a team moves to next season, from its place in the round
 * just finished. Call resolve first, then read the two getters. Each call overwrites the
 * previous result.
 */
public class NextYearTeamPositionResolver {
    private LeagueTeam resolvedRound;
    private int resolvedPlace;
    private final PositionResolver teams;
    private final Career scheduler;

    private enum RotationType {
        PromoteNow,
        PromoteBarage,
        ReleaseNow,
        ReleaseBarage,
        None
    }
    public NextYearTeamPositionResolver(PositionResolver teams, Career scheduler) {
        this.teams = teams;
        this.scheduler = scheduler;
    }

    /**
     * The else-if chain tests the places in order, so a place equal to a barrage place whose team
     * check fails ends as None, and the later places are never tested.
     */
    private RotationType getRotationType(Team team, int roundIndex, int place) {
        LeagueTeam tr = team.getLeague(roundIndex);
        if (place == tr.getPromoteNowPlace()) return RotationType.PromoteNow;
        else if (place == tr.getPromoteBarragePlace()) {
            // Barrage promotion counts only when getTeam(1) of that division is this same team
            // object.
            Competitor barrageTeam = teams.getDivision(tr.getTeamId(roundIndex)).getTeam(1);
            if (barrageTeam == team && barrageTeam != null) return RotationType.PromoteBarage;
        } else if (place == tr.getReleaseNowPlace()) return RotationType.ReleaseNow;
        else if (place == tr.getReleaseBarragePlace()) {
            // Release barrage looks at the league at level + 1 and needs a different, non-null
            // team there.
            Division divNext = tr.getClub().getLeague(tr.getLevel() + 1);
            Competitor barrageTeam = teams.getDivision(divNext.getTeamId(roundIndex)).getTeam(1);
            if (barrageTeam != team && barrageTeam != null) return RotationType.ReleaseBarage;
        }
        return RotationType.None;
    }

    public LeagueTeam getDivision() { return resolvedRound; }
    public int getPosition() { return resolvedPlace; }

    public void resolve(Team team, int nextRoundIndex) {
        // For example, nextRoundIndex 5 reads the league and finishing place of round 4.
        int roundIndex = nextRoundIndex - 1;
        LeagueTeam tr = team.getLeague(roundIndex);
        int place = scheduler.getPlace(roundIndex, tr.getId(), team.getPosition());
        RotationType rotationType = getRotationType(team, roundIndex, place);
        if (rotationType == RotationType.PromoteNow || rotationType == RotationType.PromoteBarage) {
            int prevIndex = tr.getLevel() - 1;
            LeagueTeam prevRound = team.getClub().getLeague(prevIndex);
            // A promoted team takes the target league's matching release place: PromoteNow gets
            // its release-now place, PromoteBarage its release-barrage place.
            resolvedRound = prevRound;
            resolvedPlace = rotationType == RotationType.PromoteNow ? prevRound.getReleaseNowPlace() : prevRound.getReleaseBarragePlace();
        } else if (rotationType == RotationType.ReleaseNow || rotationType == RotationType.ReleaseBarage) {
            int nextIndex = tr.getLevel() + 1;
            LeagueTeam nextTeamRound = team.getClub().getLeague(nextIndex);
            resolvedRound = nextTeamRound;
            resolvedPlace = rotationType == RotationType.ReleaseNow ? nextTeamRound.getPromoteNowPlace() : nextTeamRound.getPromoteBarragePlace();
        } else {
            resolvedRound = tr;
            resolvedPlace = place;
        }
    }
}

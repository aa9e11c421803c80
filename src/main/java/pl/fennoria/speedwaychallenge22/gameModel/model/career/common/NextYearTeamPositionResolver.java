package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.core.career.league.model.Career;
import app.match.core.career.league.model.Division;
import app.match.core.career.league.model.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;

/**
 * Works out which league round and place a team moves to next season, from its place in the round
 * just finished. Call resolvePosition first, then read the two getters. Each call overwrites the
 * previous result.
 */
public class NextYearTeamPositionResolver {
    private LeagueTeam resolvedRound;
    private int resolvedPlace;
    private final RestoreProfileScreen teams;
    private final Career scheduler;

    private enum RotationType {
        PromoteNow,
        PromoteBarage,
        ReleaseNow,
        ReleaseBarage,
        None
    }
    public NextYearTeamPositionResolver(RestoreProfileScreen teams, Career scheduler) {
        this.teams = teams;
        this.scheduler = scheduler;
    }

    /**
     * Only the first matching place is checked. A barrage place counts only if the barrage
     * division's team at position 1 confirms it; otherwise the result falls through to None.
     */
    private RotationType getRotationType(Team team, int roundIndex, int place) {
        LeagueTeam tr = team.getLeagueTeam(roundIndex);
        if (place == tr.getPromoteNowPlace()) return RotationType.PromoteNow;
        else if (place == tr.getPromoteBarragePlace()) {
            Competitor barrageTeam = teams.getDivision(tr.getTeamId(roundIndex)).getTeam(1);
            if (barrageTeam == team && barrageTeam != null) return RotationType.PromoteBarage;
        } else if (place == tr.getReleaseNowPlace()) return RotationType.ReleaseNow;
        else if (place == tr.getReleaseBarragePlace()) {
            Division divNext = tr.getCareer().getDivision(tr.getRoundIndex() + 1);
            Competitor barrageTeam = teams.getDivision(divNext.getTeamId(roundIndex)).getTeam(1);
            if (barrageTeam != team && barrageTeam != null) return RotationType.ReleaseBarage;
        }
        return RotationType.None;
    }

    public LeagueTeam getResolvedRound() { return resolvedRound; }
    public int getResolvedPlace() { return resolvedPlace; }

    /**
     * nextRoundIndex is the season being set up, and standings are read from the round before it.
     */
    public void resolvePosition(Team team, int nextRoundIndex) {
        int roundIndex = nextRoundIndex - 1;
        LeagueTeam tr = team.getLeagueTeam(roundIndex);
        int place = scheduler.getPlace(roundIndex, tr.getSeasonPlace(), team.getPosition());
        RotationType rotationType = getRotationType(team, roundIndex, place);
        // Promotion moves to index minus 1 and takes that round's matching release place. A lower
        // index is the higher division.
        if (rotationType == RotationType.PromoteNow || rotationType == RotationType.PromoteBarage) {
            int prevIndex = tr.getRoundIndex() - 1;
            LeagueTeam prevRound = team.getCareer().getLeagueTeam(prevIndex);
            resolvedRound = prevRound;
            resolvedPlace = rotationType == RotationType.PromoteNow ? prevRound.getReleaseNowPlace() : prevRound.getReleaseBarragePlace();
        } else if (rotationType == RotationType.ReleaseNow || rotationType == RotationType.ReleaseBarage) {
            int nextIndex = tr.getRoundIndex() + 1;
            LeagueTeam nextTeamRound = team.getCareer().getLeagueTeam(nextIndex);
            resolvedRound = nextTeamRound;
            resolvedPlace = rotationType == RotationType.ReleaseNow ? nextTeamRound.getPromoteNowPlace() : nextTeamRound.getPromoteBarragePlace();
        } else {
            // No rotation, or a barrage that did not pay off, keeps the same round and place.
            resolvedRound = tr;
            resolvedPlace = place;
        }
    }
}

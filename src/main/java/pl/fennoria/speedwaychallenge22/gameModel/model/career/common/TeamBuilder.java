/*
 * Turns a division's season standings into team objects. getTeamAtPosition asks the career for the
 * team id at a final place and looks it up in the given LoadListener. getRanking orders the stats
 * sink's teams by regular season position and resolves each id through the career's clubs.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;

import app.match.model.Career;
import app.match.model.Club;
import app.match.model.Division;
import app.match.model.LoadListener;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats.TeamStatsSink;

/**
 * Turns the places of a division's season into its teams.
 */
public class TeamBuilder {

    private final Career career;

    public TeamBuilder(Career career) {
        this.career = career;
    }

    /**
     * The team that finished the season in the given place, or null.
     */
    public Team getTeamAtPosition(int season, Division division, int position, LoadListener teams) {
        int teamId = career.getTeamIdByFinalPosition(season, division.getId(), position);
        // A negative id means no team holds that place, and null is returned.
        return teamId >= 0 ? teams.findTeam(teamId) : null;
    }

    /**
     * The teams of the standings by regular season position, best first.
     */
    public ArrayList<app.match.model.Team> getRanking(int season, TeamStatsSink stats) {
        ArrayList<app.match.model.Team> ranking = new ArrayList<>();
        // Each position from 1 to the team count scans every index. Tied teams are added in index
        // order, and positions outside that range or ids found in no club are left out. Positions
        // [2,1,1] give indexes 1, 2, then 0.
        for (int position = 1; position <= stats.getTeamCount(); position++) {
            for (int i = 0; i < stats.getTeamCount(); i++) {
                if (stats.getRegularPosition(i) == position) {
                    app.match.model.Team team = findTeam(stats.getTeamId(i));
                    if (team != null) {
                        ranking.add(team);
                    }
                }
            }
        }
        return ranking;
    }

    private app.match.model.Team findTeam(int teamId) {
        // The first club that knows the id wins. The result is null when no club does.
        for (Club club : career.getClubs()) {
            app.match.model.Team team = club.getTeam(teamId);
            if (team != null) {
                return team;
            }
        }
        return null;
    }
}

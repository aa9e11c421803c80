package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.table;

import app.match.model.Team;

/**
 * One team's row of a division table. In a two-team league the three counts are the wins, draws
 * and losses and the difference is match points for minus against; in a league of larger matches
 * the four counts are the first to fourth places (drawn points, wins, draws and losses in that
 * order).
 */
public class LeagueTableEntry {

    private final Team team;
    private final int points;
    private final int gamesCount;
    private final int drawnPoints;
    private final int wins;
    private final int draws;
    private final int losses;
    private final int pointDifference;

    public LeagueTableEntry(Team team, int points, int gamesCount, int drawnPoints, int wins, int draws, int losses,
                            int pointDifference) {
        this.team = team;
        this.points = points;
        this.gamesCount = gamesCount;
        this.drawnPoints = drawnPoints;
        this.wins = wins;
        this.draws = draws;
        this.losses = losses;
        this.pointDifference = pointDifference;
    }

    public Team getTeam() {
        return team;
    }

    public String getTeamName() {
        return team.getDisplayName();
    }

    public int getPoints() {
        return points;
    }

    public int getGamesCount() {
        return gamesCount;
    }

    public int getDrawnPoints() {
        return drawnPoints;
    }

    public int getWins() {
        return wins;
    }

    public int getDraws() {
        return draws;
    }

    public int getLosses() {
        return losses;
    }

    public int getPointDifference() {
        return pointDifference;
    }
}

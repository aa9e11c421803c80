package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

import app.match.model.CompetitorBase;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

/**
 * The individual world junior championship: its seasons, lineups and final positions. Subclasses
 * store them.
 */
public abstract class TournamentManager {

    protected Tournament tournaments;

    public Tournament getTournaments() {
        return tournaments;
    }

    /**
     * Day of the season's first meeting; its lineup is picked on the Monday of that week.
     */
    public GameDate getSchedule(int year) {
        return tournaments.createSeason(year).getStartDate();
    }

    public void loadSeason(int year) {
        tournaments.createSeason(year);
    }

    public void loadResults(int year, CompetitorBase competitors) {
        fillSchedule(tournaments.createSeason(year), competitors);
    }

    /**
     * Picks the season's lineup from all riders the rules accept.
     */
    public void fillRounds(int year, CompetitorBase competitors) {
        tournaments.createSeason(year).selectRiders(competitors.getAllPlayers());
    }

    public abstract void saveResults(int year);

    public abstract int getResult(int riderNo, int year);

    protected abstract void fillSchedule(Standings season, CompetitorBase competitors);
}

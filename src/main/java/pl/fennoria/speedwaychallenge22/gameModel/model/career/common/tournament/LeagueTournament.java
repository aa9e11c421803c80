package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

import java.util.ArrayList;

import app.match.model.CompetitorBase;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * The Grand Prix series and its qualifying Grand Prix challenge: their seasons, lineups and final
 * positions. Subclasses store them.
 */
public abstract class LeagueTournament {

    protected Tournament sgp;
    protected Tournament sgpc;

    /**
     * The Grand Prix series.
     */
    public Tournament getChampionship() {
        return sgp;
    }

    /**
     * The Grand Prix challenge.
     */
    public Tournament getChallenge() {
        return sgpc;
    }

    /**
     * Day of the season's first Grand Prix; its lineup is picked four weeks before.
     */
    public GameDate getSchedule(int year) {
        return sgp.createSeason(year).getStartDate();
    }

    /**
     * Whether the rider rides the Grand Prix series of the year.
     */
    public boolean isQualified(Competitor rider, int year) {
        Standings season = sgp.getSeason(year);
        return season != null && season.contains(rider);
    }

    public void loadSeason(int year) {
        sgp.createSeason(year);
        sgpc.createSeason(year);
    }

    public void loadResults(int year, CompetitorBase competitors) throws SQLiteGdxException {
        readGrandPrixLineup(sgp.createSeason(year), competitors);
        readChallengeLineup(sgpc.createSeason(year), competitors);
    }

    /**
     * Picks the strongest riders for the Grand Prix series.
     */
    public void createGrandPrixSeason(int year, CompetitorBase competitors) throws SQLiteGdxException {
        sgp.createSeason(year).selectRiders(competitors.getAllPlayers());
    }

    /**
     * Picks the challenge riders from those who do not ride the series.
     */
    public void createChallengeSeason(int year, CompetitorBase competitors) throws SQLiteGdxException {
        ArrayList<Competitor> riders = competitors.getAllPlayers();
        for (Competitor rider : sgp.createSeason(year).getCompetitors()) {
            riders.remove(rider);
        }
        sgpc.createSeason(year).selectRiders(riders);
    }

    public abstract void saveGrandPrixFinalPositions(int year) throws SQLiteGdxException;

    public abstract void saveChallengeFinalPositions(int year) throws SQLiteGdxException;

    public abstract int getGrandPrixFinalPosition(int year, int playerId);

    public abstract int getChallengeFinalPosition(int year, int playerId);

    protected abstract void readGrandPrixLineup(Standings season, CompetitorBase competitors) throws SQLiteGdxException;

    protected abstract void readChallengeLineup(Standings season, CompetitorBase competitors) throws SQLiteGdxException;
}

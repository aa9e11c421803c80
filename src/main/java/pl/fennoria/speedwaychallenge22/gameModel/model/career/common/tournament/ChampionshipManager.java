package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

import java.util.ArrayList;

import app.match.model.CompetitorBase;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * The countries' individual championships of a career: their seasons, lineups and final
 * positions. Subclasses store them.
 */
public abstract class ChampionshipManager {

    protected ArrayList<CountryChampionship> championships = new ArrayList<>();

    public ArrayList<CountryChampionship> getTournaments() {
        return championships;
    }

    public CountryChampionship findChampionship(int id) {
        for (CountryChampionship championship : championships) {
            if (championship.getId() == id) {
                return championship;
            }
        }
        return null;
    }

    /**
     * The country's junior or senior championship, or null.
     */
    public CountryChampionship getTournament(Country country, boolean junior) {
        for (CountryChampionship championship : championships) {
            if (championship.getCountry() == country && championship.isJunior() == junior) {
                return championship;
            }
        }
        return null;
    }

    /**
     * Day of the season's first meeting; its lineup is picked on the Monday of that week.
     */
    public GameDate getSchedule(int year, Tournament championship) {
        return championship.createSeason(year).getStartDate();
    }

    public void loadSeason(int year) {
        for (CountryChampionship championship : championships) {
            championship.createSeason(year);
        }
    }

    public void loadResults(int year, CompetitorBase competitors) throws SQLiteGdxException {
        for (CountryChampionship championship : championships) {
            readMatches(championship.createSeason(year), competitors);
        }
    }

    /**
     * Picks the season's lineup from the riders of the championship's country.
     */
    public void applyResults(int year, CountryChampionship championship, CompetitorBase competitors) throws SQLiteGdxException {
        championship.createSeason(year).selectRiders(competitors.getCountryPlayers(championship.getCountry()));
    }

    public abstract void saveResults(int year, CountryChampionship championship) throws SQLiteGdxException;

    public abstract int readFinalPosition(int year, int playerNo, int championshipId);

    protected abstract void readMatches(Standings season, CompetitorBase competitors) throws SQLiteGdxException;

    protected abstract ArrayList<Integer> readChampionshipIds(int year, int playerNo);
}

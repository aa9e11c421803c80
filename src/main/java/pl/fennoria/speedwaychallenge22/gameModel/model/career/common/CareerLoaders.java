package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * All competition providers of a career, asked in turn for the competitions of a season.
 */
public class CareerLoaders {

    private final CompetitionProvider<?>[] providers;

    public CareerLoaders(CompetitionProvider<?>... providers) {
        this.providers = providers;
    }

    public void attach(SeasonSimulation career) {
        for (CompetitionProvider<?> provider : providers) {
            provider.attach(career);
        }
    }

    /**
     * Makes and stores the competitions of a new season.
     */
    public ArrayList<Race> createSeason(int year) throws SQLiteGdxException {
        Random random = new Random();
        ArrayList<Race> competitions = new ArrayList<>();
        for (CompetitionProvider<?> provider : providers) {
            competitions.addAll(provider.generateCompetitions(year, random));
        }
        return competitions;
    }

    /**
     * Reads the stored competitions of a season.
     */
    public ArrayList<Race> loadSeason(int year) throws SQLiteGdxException {
        ArrayList<Race> competitions = new ArrayList<>();
        for (CompetitionProvider<?> provider : providers) {
            competitions.addAll(provider.loadCompetitions(year));
        }
        return competitions;
    }
}

package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Random;

import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * Makes the competitions of one kind for a season: new ones for a new season, stored ones for a
 * season already played. It reads the game data from the career it is attached to.
 */
public abstract class CompetitionProvider<T extends Race> {

    protected SeasonSimulation gameData;

    public void attach(SeasonSimulation gameData) {
        this.gameData = gameData;
    }

    public abstract ArrayList<T> generateCompetitions(int year, Random random) throws SQLiteGdxException;

    public abstract ArrayList<T> loadCompetitions(int year) throws SQLiteGdxException;
}

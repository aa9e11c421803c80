/*
 * Creates a year's competitions and writes each one as a competition row, or rebuilds them from
 * the stored rows; subclasses supply the concrete competition type. generateCompetitions asks the
 * subclass for the list and randomizes each competition's conditions. It then inserts the
 * competition, adopts the new row id as its race number and lets the subclass save its own data.
 * loadCompetitions reads the year's joined rows and resolves each track from the season. It
 * restores race number, current heat, finished state and conditions before calling
 * onCompetitionLoaded.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CompetitionProvider;

public abstract class CompetitionLoader<T extends Race> extends CompetitionProvider<T>
{
    private final CompetitionTable queries;
    /**
     * Column that loadCompetitions passes, together with the year, to queryJoined.
     */
    private final IntColumn connection;

    public CompetitionLoader(CompetitionTable queries, IntColumn connection) {
        this.queries = queries;
        this.connection = connection;
    }


    @Override
    public ArrayList<T> generateCompetitions(int year, Random random) throws SQLiteGdxException
    {
        ArrayList<T> competitions = createCompetitions(year, random);

        for (T ch : competitions) {
            ch.randomizeConditions(random);

            int id = queries.insertCompetition(ch.getScoring(), ch.getTrack(), ch.getRound().getRoundNumber(), ch.getWeather(), ch.getTrackCondition(), ch.getLapCount());
            // The id returned by the insert becomes the race number, so saveCompetition
            // already sees the database id.
            ch.setRaceNumber(id);

            saveCompetition(ch);
        }

        return competitions;
    }

    @Override
    public ArrayList<T> loadCompetitions(int year) throws SQLiteGdxException
    {
        ArrayList<T> competitions = new ArrayList<>();

        try (Cursor2 c = queries.queryJoined(connection, year)) {
            while (c.moveToNext() == true) {
                int trackId = queries.trackId.readValue(c);
                Track track = gameData.getSeason().findTrack(trackId);
                // A track id missing from the season aborts the whole load; competitions read
                // before it are discarded.
                if (track == null)
                    throw new SQLiteGdxException("Reading competition - cannot find track (id: " + trackId + ")");

                T competition = createCompetition(year, queries.id.readValue(c), track, queries.readCompetition(c));
                competition.setRaceNumber(queries.id.readValue(c));
                // lastRaceNo holds the heat number that CareerGameManager.saveHeatResults last
                // stored.
                competition.setCurrentHeat(queries.lastRaceNo.readValue(c));

                // Rows flagged as over are marked finished.
                if (queries.isOver.readValue(c))
                    competition.tryFinish();

                competition.setConditions(
                    queries.surfaceGrip.readFloat(c),
                    queries.audience.readValue(c),
                    queries.weather.readEnum(c),
                    queries.heatSetNo.readValue(c));

                onCompetitionLoaded(competition);

                competitions.add(competition);
            }
        }

        return competitions;
    }

    /**
     * Runs after conditions are set and before the competition joins the returned list; an
     * exception from it aborts the load. Does nothing by default.
     */
    protected void onCompetitionLoaded(T competition) throws SQLiteGdxException
    {
    }

    protected abstract ArrayList<T> createCompetitions(int year, Random random) throws SQLiteGdxException;
    protected abstract void saveCompetition(T ch) throws SQLiteGdxException;
    protected abstract T createCompetition(int year, int raceNo, Track track, GameDate date) throws SQLiteGdxException;
}

/*
 * Builds, saves and restores Grand Prix matches for a season on top of CompetitionLoader.
 * createCompetitions turns each schedule row into a match at a randomly picked track of the row's
 * country. The date comes from the row's week number and weekday, and the match is attached to the
 * championship season for the year. saveCompetition writes each match's country and round number
 * under its id, and createCompetition reads that row back to rebuild a match from a given track
 * and date. For finished matches, onCompetitionLoaded then fills in results and per-competitor
 * points.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import app.match.model.CityCatalog;
import app.match.model.match.GrandPrixMatch;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixCompetitionPointsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualCompetitionResultsTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

public class GrandPrixLoader extends CompetitionLoader<GrandPrixMatch> {
    /**
     * Holds each Grand Prix competition's country and round number by competition id. Its id
     * column is also what the base class is given.
     */
    private final GrandPrixCompetitionsTable grandPrixTable;
    private final IndividualCompetitionResultsTable resultsTable;
    private final GrandPrixCompetitionPointsTable pointsTable;

    private final GrandPrixScheduleTable scheduleTable;

    public GrandPrixLoader(CompetitionTable competitionTable,
                           GrandPrixCompetitionsTable grandPrixTable,
                           IndividualCompetitionResultsTable resultsTable,
                           GrandPrixCompetitionPointsTable pointsTable,
                           GrandPrixScheduleTable scheduleTable) {
        super(competitionTable, grandPrixTable.competitionId);

        this.grandPrixTable = grandPrixTable;
        this.resultsTable = resultsTable;
        this.pointsTable = pointsTable;
        this.scheduleTable = scheduleTable;
    }

    @Override
    protected ArrayList<GrandPrixMatch> createCompetitions(int year, Random random) throws SQLiteGdxException {
        ArrayList<GrandPrixMatch> matches = new ArrayList<GrandPrixMatch>();

        // Maps each country to its Grand Prix prestige tracks. Picked tracks are removed from
        // these lists, and emptied countries are removed from the map, so within one call a track
        // is not picked twice while a country still has prestige tracks.
        HashMap<Country, ArrayList<Track>> tracks = gameData.getSeason().getTracksByPrestige(TrackPrestige.GrandPrix);

        try (Cursor2 c = scheduleTable.selectAll()) {
            while (c.moveToNext()) {
                ///////////////////
                // track
                Country country = scheduleTable.country.get(c);

                ArrayList<Track> countryTracks = tracks.get(country);
                // A country with no entry, whether never present or dropped below, falls back to
                // all of its season tracks. For example, with two prestige tracks and three rows
                // for one country, the first two rows use both tracks and the entry is then
                // removed. The third row then takes a track from getTracks(country).
                if (countryTracks == null) {
                    countryTracks = gameData.getSeason().getTracks(country);
                }

                Track track = CityCatalog.pickRandom(countryTracks, random);
                // Removing the pick keeps the next row of the same country from getting the same
                // track.
                countryTracks.remove(track);

                if (countryTracks.isEmpty()) {
                    tracks.remove(country);
                }

                ///////////////////
                // date
                GameDate date = new GameDate(year, scheduleTable.weekNo.getInt(c), scheduleTable.weekDay.get(c));

                ///////////////////
                // match

                Standings tournament = gameData.getTeamStore().getChampionship().createSeason(year);
                // Country and round number come from the schedule row. saveCompetition() stores them, and
                // createCompetition() reads them back.
                GrandPrixMatch match = new GrandPrixMatch(track, date, tournament, country, scheduleTable.roundNo.getInt(c));

                // Registers the match with the season returned by createSeason(year).
                tournament.addCompetition(match);
                matches.add(match);
            }
        }

        return matches;
    }

    @Override
    protected void onCompetitionLoaded(GrandPrixMatch match) throws SQLiteGdxException {
        super.onCompetitionLoaded(match);

        // Results and points are only read for finished matches.
        if (match.isFinished()) {
            resultsTable.fillResults(match, gameData.getMatchSettings());

            // Points are cleared first, so the stored rows fully replace any points already on the
            // match.
            match.resetPoints();
            try (Cursor2 c = pointsTable.findByCompetition(match.getId())) {
                while (c.moveToNext()) {
                    Competitor competitor = gameData.getMatchSettings().getCompetitor(pointsTable.playerId.getInt(c));

                    // Rows whose player id does not resolve to a competitor are skipped instead of
                    // failing the load.
                    if (competitor != null) {
                        match.setPoints(competitor, pointsTable.points.getInt(c));
                    }
                }
            }
        }
    }

    @Override
    protected void saveCompetition(GrandPrixMatch match) {
        // Keyed by match id, which is the same id createCompetition() looks up.
        grandPrixTable.addCompetition(match.getId(), match.getCountry(), match.getRoundNo());
    }

    @Override
    protected GrandPrixMatch createCompetition(int year, int competitionId, Track track, GameDate date) throws SQLiteGdxException {
        // A missing row for the id is an error, because the match cannot be rebuilt without its
        // country and round number. Track and date come from the caller.
        try(Cursor2 c = grandPrixTable.findByCompetitionId(competitionId)) {
            if (!c.isValid()) {
                throw new SQLiteGdxException("Reading grand prix competitions - cannot find competition (id: " + competitionId + ")");
            }

            Standings tournament = gameData.getTeamStore().getChampionship().createSeason(year);
            GrandPrixMatch match = new GrandPrixMatch(track, date, tournament, grandPrixTable.country.get(c), grandPrixTable.roundNo.getInt(c));

            tournament.addCompetition(match);

            return match;
        }
    }
}

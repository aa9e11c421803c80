/*
 * Creates, saves and restores country championship rounds for the shared CompetitionLoader
 * machinery. createCompetitions turns each schedule row into a round for a year and draws a track
 * for it from a per-country pool through pickTeam. createCompetition rebuilds one round from its
 * stored row. saveCompetition stores the round's championship id and round type, and
 * onCompetitionLoaded fills in results for finished rounds. Each round is attached to its
 * championship's Standings for that year.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import app.match.model.CityCatalog;
import app.match.model.competition.CountryCompetition;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CountryCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualCompetitionResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.ScheduleCountryCompetitionsTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

public class CountryCompetitionLoader extends CompetitionLoader<CountryCompetition> {

    /**
     * Stored rounds: competition id, country championship id and round type.
     */
    private final CountryCompetitionsTable competitionDb;
    /**
     * Results source used only for rounds that are already finished.
     */
    private final IndividualCompetitionResultsTable teamDb;
    /**
     * Schedule rows, each giving a championship id, week number, weekday and round type.
     */
    private final ScheduleCountryCompetitionsTable playerDb;

    public CountryCompetitionLoader(
            CompetitionTable competitionTable,
            CountryCompetitionsTable competitionDb,
            IndividualCompetitionResultsTable teamDb,
            ScheduleCountryCompetitionsTable playerDb) {
        super(competitionTable, competitionDb.competitionIdColumn);
        this.competitionDb = competitionDb;
        this.teamDb = teamDb;
        this.playerDb = playerDb;
    }

    /**
     * Draws a track for the given country and removes it from the pool. A country key is dropped
     * once its list is empty, so when a key is present its list holds at least one track.
     */
    private Track pickTeam(HashMap<Country, ArrayList<Track>> countryByTeam, Random random, Country country) {
        ArrayList<Track> teamsFromCountry;
        if(countryByTeam.containsKey(country)) {
            teamsFromCountry = countryByTeam.get(country);
        } else {
            // no tracks left in the requested country - use the country with the most tracks
            Country countryWithMostTeams = null;
            int teamAmount = 0;
            for(Map.Entry<Country, ArrayList<Track>> countries : countryByTeam.entrySet()) {
                int teamCount = countries.getValue().size();
                if (teamCount > teamAmount) {
                    teamAmount = teamCount;
                    countryWithMostTeams = countries.getKey();
                }
            }
            teamsFromCountry = countryByTeam.get(countryWithMostTeams);
        }
        Track drawnTeam = CityCatalog.drawTrack(teamsFromCountry, random);
        teamsFromCountry.remove(drawnTeam);
        if(teamsFromCountry.isEmpty()) {
            // The key is removed using the drawn track's own country, which matches the list it
            // came from only while tracks are grouped under their own country.
            countryByTeam.remove(drawnTeam.getCountry());
        }
        return drawnTeam;
    }

    @Override
    protected ArrayList<CountryCompetition> createCompetitions(int year, Random random) throws SQLiteGdxException {
        ArrayList<CountryCompetition> competitions = new ArrayList<>();
        // pickTeam removes tracks from this map as rounds are created, so within one call no track
        // is given to two rounds.
        HashMap<Country, ArrayList<Track>> countryByTeam = gameData.getSeason().getTracksByCountry();
        try (Cursor2 cursor = playerDb.findAll()) {
            while(cursor.moveToNext()) {
                // Each schedule row yields exactly one round for the championship named by its id.
                CountryChampionship championship = gameData.getChampionshipStore().findChampionship(playerDb.championshipId.read(cursor));
                Track track = pickTeam(countryByTeam, random, championship.getCountry());
                GameDate date = new GameDate(year, playerDb.weekNo.read(cursor), playerDb.weekDay.readEnum(cursor));
                // The round joins the championship's season for the date's year, and that season
                // is also the tournament whose parent saveCompetition later reads.
                Standings competition = championship.createSeason(date.getYear());
                CountryCompetition match = new CountryCompetition(track, date, competition, playerDb.roundType.readEnum(cursor));
                competition.addCompetition(match);
                competitions.add(match);
            }
        }
        return competitions;
    }

    @Override
    protected void onCompetitionLoaded(CountryCompetition competition) throws SQLiteGdxException {
        super.onCompetitionLoaded(competition);
        // Only finished rounds have their results filled in from the results table; unfinished
        // ones are left as created.
        if(competition.isFinished()) {
            teamDb.fillResults(competition, gameData.getMatchSettings());
        }
    }

    @Override
    protected void saveCompetition(CountryCompetition competition) {
        // The cast relies on every round's tournament being created by a CountryChampionship, as
        // both creation paths in this class do.
        CountryChampionship championship = (CountryChampionship)competition.getTournament().getParent();
        competitionDb.addCountryCompetition(competition.getId(), championship.getId(), competition.getRoundType());
    }

    @Override
    protected CountryCompetition createCompetition(int year, int competitionId, Track track, GameDate date) throws SQLiteGdxException {
        CountryCompetition competition;
        try (Cursor2 competitionCursor = competitionDb.getByCompetitionId(competitionId)) {
            // A missing row stops the load with an exception rather than producing a round with no
            // championship.
            if(!competitionCursor.isValid()) throw new SQLiteGdxException("Reading country competitions - cannot find competition (id: " + competitionId + ")");
            int championshipId = competitionDb.countryChampionshipIdColumn.read(competitionCursor);
            CountryChampionship championship = gameData.getChampionshipStore().findChampionship(championshipId);
            // A championship id in the row that is no longer in the store is also treated as a
            // load error.
            if(championship == null) throw new SQLiteGdxException("Reading country competitions - cannot find country championship (id: " + championshipId + ")");
            Standings tournament = championship.createSeason(year);
            competition = new CountryCompetition(track, date, tournament, competitionDb.roundTypeColumn.readEnum(competitionCursor));
            tournament.addCompetition(competition);
        }
        return competition;
    }
}

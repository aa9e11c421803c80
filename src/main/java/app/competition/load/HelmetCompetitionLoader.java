/*
 * Builds, saves and restores helmet competition matches on top of CompetitionLoader.
 * createCompetitions turns each schedule row into a match: the row's championship type picks the
 * tournament, a random Polish track is taken, and the date comes from the row's week number and
 * weekday. The match then joins that tournament's season for the year. saveCompetition stores the
 * championship type and round type under the match id. createCompetition reads them back and
 * rebuilds the match with the track and date it is given. Finished matches get their results
 * filled in once loaded.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.Random;

import app.match.model.match.HelmetMatch;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HelmetCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualCompetitionResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HelmetCompetitionsScheduleTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;

public class HelmetCompetitionLoader extends CompetitionLoader<HelmetMatch> {
    /**
     * Holds championship type and round type per competition id. Its id column is what the base
     * class is given.
     */
    private final HelmetCompetitionsTable helmetTable;
    private final IndividualCompetitionResultsTable resultsTable;

    private final HelmetCompetitionsScheduleTable competitionListTable;

    public HelmetCompetitionLoader(CompetitionTable competitionTable,
                                   HelmetCompetitionsTable helmetTable,
                                   IndividualCompetitionResultsTable resultsTable,
                                   HelmetCompetitionsScheduleTable competitionListTable) {
        super(competitionTable, helmetTable.competitionId);

        this.helmetTable = helmetTable;
        this.resultsTable = resultsTable;
        this.competitionListTable = competitionListTable;
    }

    @Override
    protected ArrayList<HelmetMatch> createCompetitions(int year, Random random) throws SQLiteGdxException {
        ArrayList<HelmetMatch> matches = new ArrayList<HelmetMatch>();

        // Each schedule row removes one random track from this list, so no two rows in a call
        // share a track. Because random.nextInt needs a positive bound, there must be at least as
        // many Polish tracks as schedule rows. For example, with three tracks and three rows, the
        // picks come from three, then two, then the last one.
        ArrayList<Track> tracks = gameData.getSeason().getTracks(Country.Poland);

        try (Cursor2 c = competitionListTable.selectAll()) {
            while (c.moveToNext()) {
                ///////////////////
                // tournament
                Tournament tournament = gameData.getHelmetStore().getChampionship(
                        competitionListTable.helmetChampionshipType.get(c));

                ///////////////////
                // track
                Track track = tracks.remove(random.nextInt(tracks.size()));

                ///////////////////
                // date
                GameDate date = new GameDate(year, competitionListTable.weekNo.getInt(c), competitionListTable.weekDay.get(c));

                ///////////////////
                // match
                Standings helmetTournament = tournament.createSeason(date.getYear());
                // The round type comes from the schedule row; saveCompetition() stores it for createCompetition().
                HelmetMatch match = new HelmetMatch(track, date, helmetTournament, competitionListTable.roundType.get(c));
                // The match joins the season of the tournament chosen by the row's championship
                // type.
                helmetTournament.addCompetition(match);

                matches.add(match);
            }
        }

        return matches;
    }

    @Override
    protected void onCompetitionLoaded(HelmetMatch match) throws SQLiteGdxException {
        super.onCompetitionLoaded(match);

        // Only finished matches have results to read.
        if (match.isFinished()) {
            resultsTable.fillResults(match, gameData.getMatchSettings());
        }
    }

    @Override
    protected void saveCompetition(HelmetMatch match) {
        // The championship type is taken from the season's parent, so createCompetition() can find the same
        // championship again.
        HelmetChampionship championship = (HelmetChampionship)match.getTournament().getParent();
        // The cast requires the season's parent to be a HelmetChampionship. The round type is
        // saved alongside so the match can be rebuilt with it.
        helmetTable.addCompetition(match.getId(), championship.getType(), match.getRoundType());
    }

    @Override
    protected HelmetMatch createCompetition(int year, int competitionId, Track track, GameDate date) throws SQLiteGdxException {
        try (Cursor2 c = helmetTable.queryByCompetitionId(competitionId)) {
            // If no row is stored for the id, the load fails.
            if (!c.isValid()) {
                throw new SQLiteGdxException("Reading helmet competitions - cannot find competition (id: " + competitionId + ")");
            }

            HelmetChampionshipType type = helmetTable.helmetChampionshipType.get(c);
            Tournament tournament = gameData.getHelmetStore().getChampionship(type);
            // A stored type with no matching championship in the helmet store also fails the load,
            // and the type is named in the message.
            if (tournament == null) {
                throw new SQLiteGdxException("Reading helmet competitions - cannot find helmet championship (type: " + type + ")");
            }
            // This uses the year argument. createCompetitions passes date.getYear(), which equals
            // its year because the date is built from it.
            Standings helmetTournament = tournament.createSeason(year);

            HelmetMatch match = new HelmetMatch(track, date, helmetTournament, helmetTable.roundType.get(c));

            helmetTournament.addCompetition(match);

            return match;
        }
    }
}

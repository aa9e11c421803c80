/*
 * Creates, saves and restores Grand Prix Challenge rounds. Every round joins a season of the
 * single challenge held in the team store, created for the round's year. createCompetitions draws
 * a track for each schedule row, using international tracks first and then grand prix tracks.
 * saveCompetition stores only the round type, and createCompetition reads it back to rebuild the
 * round. onCompetitionLoaded adds results for finished rounds.
 */
package app.competition.load;

import java.util.ArrayList;
import java.util.Random;

import app.match.model.competition.GrandPrixChallenge;
import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixChallengeCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixChallengeScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualCompetitionResultsTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

public class GrandPrixChallengeLoader extends CompetitionLoader<GrandPrixChallenge> {
    /**
     * Stored rounds: competition id and round type.
     */
    private final GrandPrixChallengeCompetitionsTable challengeDb;

    private final IndividualCompetitionResultsTable teamDb;
    /**
     * Schedule rows, each giving a week number, weekday and round type.
     */
    private final GrandPrixChallengeScheduleTable resultDb;

    public GrandPrixChallengeLoader(
            CompetitionTable competitionTable,
            GrandPrixChallengeCompetitionsTable challengeDb,
            IndividualCompetitionResultsTable teamDb,
            GrandPrixChallengeScheduleTable resultDb) {
        super(competitionTable, challengeDb.competitionId);
        this.challengeDb = challengeDb;
        this.teamDb = teamDb;
        this.resultDb = resultDb;
    }

    @Override
    protected ArrayList<GrandPrixChallenge> createCompetitions(int year, Random random) throws SQLiteGdxException {
        ArrayList<GrandPrixChallenge> challenges = new ArrayList<>();
        // Tracks are drawn from international-prestige tracks first.
        ArrayList<Track> teamsToDraw = gameData.getSeason().getByPrestige(TrackPrestige.International);
        try (Cursor2 cursor = resultDb.selectAll()) {
            while (cursor.moveToNext()) {
                // once the international tracks are used up, draw from the grand prix tracks
                if (teamsToDraw.size() == 0) {
                    teamsToDraw = gameData.getSeason().getByPrestige(TrackPrestige.GrandPrix);
                }
                // The track is chosen by a uniform random index and then removed, so it is not
                // drawn again from the same list.
                Track track = teamsToDraw.get(random.nextInt(teamsToDraw.size()));
                teamsToDraw.remove(track);
                GameDate date = new GameDate(year, resultDb.weekNo.read(cursor), resultDb.weekDay.readEnum(cursor));
                // Each round is attached to the challenge season for the year and is added to that
                // season's competitions.
                Standings grandPrix = gameData.getTeamStore().getChallenge().createSeason(year);
                GrandPrixChallenge challenge = new GrandPrixChallenge(track, date, grandPrix, resultDb.roundType.readEnum(cursor));
                grandPrix.addCompetition(challenge);
                challenges.add(challenge);
            }
        }
        return challenges;
    }

    @Override
    protected void onCompetitionLoaded(GrandPrixChallenge competition) throws SQLiteGdxException {
        super.onCompetitionLoaded(competition);
        // Results are loaded only for rounds already marked finished.
        if(competition.isFinished()) {
            teamDb.fillResults(competition, gameData.getMatchSettings());
        }
    }

    @Override
    protected void saveCompetition(GrandPrixChallenge competition) {
        challengeDb.addCompetition(competition.getId(), competition.getRoundType());
    }

    @Override
    protected GrandPrixChallenge createCompetition(int year, int competitionId, Track track, GameDate date) throws SQLiteGdxException {
        // A null round type means no stored row exists for this competition id, which is treated
        // as a load error.
        RoundType type = challengeDb.getRoundType(competitionId);
        if(type == null) throw new SQLiteGdxException("Reading grand prix challenge competitions - cannot find competition (id: " + competitionId + ")");
        Standings grandPrix = gameData.getTeamStore().getChallenge().createSeason(year);
        GrandPrixChallenge competition = new GrandPrixChallenge(track, date, grandPrix, type);
        grandPrix.addCompetition(competition);
        return competition;
    }
}

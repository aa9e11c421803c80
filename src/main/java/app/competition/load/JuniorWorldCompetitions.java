/*
 * Builds the junior world competitions of a season for the generic competition loader, and reloads
 * them. For a new year, createCompetitions walks the schedule rows, draws a random unused track
 * for each one and gives each competition its own Standings season from the relegation store's
 * tournament manager. saveCompetition stores each competition's round type under its id. On
 * reload, createCompetition looks that round type up again, and onCompetitionLoaded fills in
 * stored results for finished competitions.
 */
package app.competition.load;

import app.model.career.JuniorCompetition;

import java.util.ArrayList;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualCompetitionResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.WorldJuniorCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.WorldJuniorCompetitionsScheduleTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.RoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

public class JuniorWorldCompetitions extends CompetitionLoader<JuniorCompetition>{

	private final WorldJuniorCompetitionsTable competitionTable;
	private final WorldJuniorCompetitionsScheduleTable scheduleTable;
	private final IndividualCompetitionResultsTable participantTable;
		
	public JuniorWorldCompetitions(CompetitionTable table, WorldJuniorCompetitionsTable competitionTable,
			IndividualCompetitionResultsTable participantTable, WorldJuniorCompetitionsScheduleTable scheduleTable) {		
		super(table, competitionTable.competitionId);
		this.competitionTable = competitionTable;
		this.participantTable = participantTable;
		this.scheduleTable = scheduleTable;
	}

	@Override
	protected ArrayList<JuniorCompetition> createCompetitions(int year, Random random) throws SQLiteGdxException {
		ArrayList<JuniorCompetition> competitions = new ArrayList<JuniorCompetition>();
		
		// Drawn tracks are removed from this list, so a track is not reused until the list runs
		// out.
		ArrayList<Track> tracks = gameData.getSeason().getByPrestige(TrackPrestige.International);
				
		try (Cursor2 cursor = scheduleTable.queryAllRows()) {
			while(cursor.moveToNext()) {
				
				// fall back to Grand Prix tracks once the international ones are used up
				if (tracks.size() == 0) {
					tracks = gameData.getSeason().getByPrestige(TrackPrestige.GrandPrix);
				}
				
				// Example: with three international tracks and five schedule rows, rows one to
				// three take the international tracks, and rows four and five draw from the
				// refetched Grand Prix list.
				Track track = tracks.get(random.nextInt(tracks.size()));
				tracks.remove(track);
				// The date is built from the given year plus the row's week number and weekday.
				GameDate date = new GameDate(year, scheduleTable.weekNo.getInt(cursor), scheduleTable.weekDay.getValue(cursor));
		
				// Every round gets its own Standings, created for the date's year, and the
				// competition is added to it.
				Standings tournament = gameData.getRelegationStore().getTournaments().createSeason(date.getYear());
				JuniorCompetition competition = new JuniorCompetition(track, date, tournament, scheduleTable.roundType.getValue(cursor));
												
				tournament.addCompetition(competition);
				competitions.add(competition);
			}
		}
				
		return competitions;
	}
	
	@Override
	protected void onCompetitionLoaded(JuniorCompetition competition) throws SQLiteGdxException {
		super.onCompetitionLoaded(competition);
		
		// Only a finished competition has stored results to read back.
		if (competition.isFinished()) {
			participantTable.fillResults(competition, gameData.getMatchSettings());
		}		
	}
	
	@Override
	protected void saveCompetition(JuniorCompetition competition) {
		competitionTable.addCompetition(competition.getId(), competition.getRoundType());
	}

	@Override
	protected JuniorCompetition createCompetition(int year, int competitionId, Track track, GameDate date) throws SQLiteGdxException {
		// A null round type means no junior row exists for this id, and the load fails with an
		// exception instead of building a competition without a round.
		RoundType roundType = competitionTable.getRoundType(competitionId);
		if (roundType == null) {
			throw new SQLiteGdxException("Reading world junior competitions - cannot find competition (id: " + competitionId + ")");
		}
		
		// Rebuilds the same one-competition Standings wrapper that createCompetitions makes for a
		// new season.
		Standings tournament = gameData.getRelegationStore().getTournaments().createSeason(year);
		JuniorCompetition competition = new JuniorCompetition(track, date, tournament, roundType);
		tournament.addCompetition(competition);
		
		return competition;
	}
	
}

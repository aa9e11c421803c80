/*
 * Keeps the junior world championship lineup for each week in a lineup table. After the base
 * manager fills a week's rounds, fillRounds writes each slot's rider with a 1-based start
 * position. fillSchedule reads one year's rows back into a Standings. saveResults writes final
 * positions, and getResult reads them back. initRules replaces the tournaments field with one
 * built from the game state's IWJC rules.
 */
package app.competition.load;

import app.log.Logger;
import app.match.model.CompetitorBase;
import app.match.model.GameState;

import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.WorldJuniorChampionshipLineupTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.TournamentManager;

public class JuniorWorldSchedule extends TournamentManager {

	private final WorldJuniorChampionshipLineupTable schedules;

	public JuniorWorldSchedule(WorldJuniorChampionshipLineupTable table) {
		schedules = table;
	}	
	
	@Override
	public void fillRounds(int weekNo, CompetitorBase competitors) {
		super.fillRounds(weekNo, competitors);
		
		// Rounds are looked up by week number; null means no round that week, so nothing is
		// stored.
		Standings round = tournaments.getSeason(weekNo);
			
		if (round == null) {
			return;
		}
		
		Competitor[] ridersList = round.getCompetitors();
		for (int startPos = 0; startPos < ridersList.length; startPos++) {
			Competitor rider = ridersList[startPos];
			// An empty slot is stored with rider id -1, so start positions stay contiguous: an
			// empty slot at index 2 gives the row (-1, week, 3).
			int riderId = -1;
			if (rider != null) {
				riderId = rider.getNumber();
			}			
			
			schedules.addPlayer(riderId, weekNo, startPos + 1);
		}
	}
	
	@Override
	protected void fillSchedule(Standings schedule, CompetitorBase competitorBase) {
		try (Cursor2 cursor = schedules.findByYear(schedule.getYear())) {
			// Capacity is set to the row count before any entry is added.
			schedule.setCapacity(cursor.getCount());
	        while(cursor.moveToNext()) { 
	        	int riderId = schedules.playerId.getInt(cursor);
	        	int startPos = schedules.startPosition.getInt(cursor);
	        	int finalPos = schedules.finalPosition.getInt(cursor);
	        	
				schedule.addEntry(competitorBase.getCompetitor(riderId), startPos, finalPos);
	        }
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to fill world junior championship schedule", e);
		}	
	}

	@Override
	public int getResult(int riderNo, int weekNo) {
		try {
			return schedules.getFinalPosition(weekNo, riderNo);
		} catch (SQLiteGdxException e) {
			Logger.error("Error while reading world junior championship results", e);
		}
		// -1 is returned when the read fails.
		return -1;
	}
	
	@Override
	public void saveResults(int weekNo) {		
		Standings round = tournaments.getSeason(weekNo);
		
		Competitor[] ridersList = round.getCompetitors();
		for (int startPos = 0; startPos < ridersList.length; startPos++) {
			Competitor rider = ridersList[startPos];
			// Empty slots are skipped, so their -1 rows keep whatever final position they already
			// hold.
			if (rider == null) {
				continue;
			}			
			int finishPos = round.getFinalPosition(rider);
			schedules.updateFinalPosition(weekNo, rider.getNumber(), finishPos);
		}
	}
	
	public void initRules(GameState war) {
		tournaments = new Tournament(war.getRules(IndividualRulesType.IWJC));
	}
	
}

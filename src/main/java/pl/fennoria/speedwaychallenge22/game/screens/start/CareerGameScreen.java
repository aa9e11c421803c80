/*
 * Supplies the career-specific steps of the database loading screen. createCompetition builds a
 * SeasonController from the loaders handed in, the selected team and tables read from the career
 * database. createScreen turns that match into the season screen through the game's navigator. The
 * same TeamCareerDatabase is passed to the superclass and also kept here, because both the season
 * tables and the season screen need it.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import com.badlogic.gdx.Screen;

import app.game.BaseGame;
import app.competition.load.CareerCash;
import app.competition.load.CareerGameManager;
import app.competition.load.ChampionshipLoader;
import app.competition.load.CompetitionSession;
import app.competition.load.PendingContracts;
import app.competition.load.HelmetChampionshipLoader;
import app.competition.load.JuniorWorldSchedule;
import app.competition.load.LeagueTournamentLoader;
import app.competition.load.PlayoffMatchGenerator;
import app.competition.load.SeasonRiderList;
import app.career.upgrade.FacilityUpgrades;
import app.career.upgrade.SeasonTeamLoader;
import app.career.load.CompetitorLoader;
import app.career.load.LeagueLoader;
import app.career.load.LeagueTeamLoader;
import app.career.load.LineupLoader;
import app.career.load.RulesLoader;
import app.career.load.TrackLoader;
import app.match.BaseMatch;
import app.match.SeasonController;
import app.match.SeasonSimulation;
import app.match.model.Team;
import app.engine.core.season.match.service.career.Notifier;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.TeamCareerDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerLoaders;

/**
 * Builds the season controller from the career database and opens
 * the screen for it
 */
public class CareerGameScreen extends AbstractDbLoadingScreen
{
	private final TeamCareerDatabase sqliteDb;
	
	public CareerGameScreen(BaseGame game, TeamCareerDatabase sqliteDb)
	{
		super(game, sqliteDb);
			
		this.sqliteDb = sqliteDb;
	}
	
	@Override
	protected Screen createScreen(BaseMatch match)
	{
		// The match must be a SeasonController; any other BaseMatch throws ClassCastException
		// here.
		SeasonController matchController = (SeasonController) match;
		return game.getNavigator().createSeasonScreen(game, sqliteDb, 
			matchController);
	}
	
	@Override
	protected SeasonSimulation createCompetition(TrackLoader c, RulesLoader t,
			CompetitorLoader cl, LeagueLoader dl, LeagueTeamLoader tl, LineupLoader lineupLoader, 
			PendingContracts ra, CareerCash karierobliczacz, PlayoffMatchGenerator la, LeagueTournamentLoader tu,
			ChampionshipLoader uhu, JuniorWorldSchedule wo, HelmetChampionshipLoader h, SeasonRiderList riderList,
			CareerGameManager karierzaladowacz, CareerLoaders co, CompetitionSession cso)
				throws SQLiteGdxException
	{
		// The team loader must be a SeasonTeamLoader, else ClassCastException; its selected team
		// feeds the Notifier, the controller and the season table view alike.
		Team selectedTeam = ((SeasonTeamLoader) tl).getSelectedTeam();
		FacilityUpgrades upgrades = sqliteDb.getTeamTablesView();
		// Facility levels are restored before the upgrades object reaches the controller, so the
		// controller starts from the stored levels.
		upgrades.restoreFacilityLevels();
		// Arguments are positional and interleave the loaders with the session and the notifier,
		// so their order must follow the SeasonController constructor exactly.
		return new SeasonController(c, t, cl, dl, tl, lineupLoader, cso, ra, 
				new Notifier(riderList, game.getTranslator(), selectedTeam), 
				karierobliczacz, la, tu, uhu, wo, h, karierzaladowacz, co, 
				selectedTeam, sqliteDb.getSeasonTablesView(selectedTeam), upgrades);
	}
}

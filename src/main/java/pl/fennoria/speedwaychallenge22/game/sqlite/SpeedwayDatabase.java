/*
 * Main game database, named SpeedwayChallenge, holding the shared tables plus a team extra table.
 * Its schema comes from a GameDatabase helper and it inserts no initial rows. Its competitor and
 * team loaders are the player and season team loaders, both of which also receive the raw
 * database. The loading screen is produced by the injected screen manager.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

import app.game.BaseGame;
import season.loader.PlayerLoader;
import season.loader.SeasonTeamLoader;
import app.career.load.CompetitorLoader;
import app.career.load.LeagueTeamLoader;
import app.language.FileBackup;
import app.language.ScreenManager;
import app.assets.GameDatabase;
import app.assets.SqlDatabase;
import app.game.factory.Request;

import pl.fennoria.speedwaychallenge22.game.screens.start.LoadingScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamExtraTable;

public class SpeedwayDatabase extends DatabaseTables {

	private final ScreenManager screenManager;
	private final TeamExtraTable teamExtraTable;

	public SpeedwayDatabase (ScreenManager screenManager, FileBackup fileBackup) {
		super(fileBackup.createDatabase("SpeedwayChallenge"));
		this.screenManager = screenManager;
		teamExtraTable = new TeamExtraTable(database);
	}

	@Override
	SqlDatabase createDatabaseHelper () {
		return new GameDatabase();
	}

	@Override
	void insertInitialData (Request p, int startProgress, int endProgress) {

	}

	@Override
	public CompetitorLoader createTablesHelper () {
		return new PlayerLoader(playersTable, database);
	}

	@Override
	public LeagueTeamLoader createScriptLoader () {
		return new SeasonTeamLoader(teamTable, teamLeagueTable, teamExtraTable, teamNationalTable, database);
	}

	@Override
	public LoadingScreen createScreen (BaseGame game) {
		// Hands this object to the screen manager, which builds the screen.
		return screenManager.createLoadingScreen(game, this);
	}
}

/*
 * Career save for a single managed team, with its own database per id, adding a facilities table
 * that serves as the main options table and a user lineup table. setTeamCareerInfo must run before
 * createDatabase, since insertInitialData creates the facilities row from the stored team and
 * difficulties. The display name is the team's name followed by the current date.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

import app.game.BaseGame;
import app.competition.load.PlayerPool;
import app.career.upgrade.FacilityUpgrades;
import app.career.upgrade.LineupManager;
import app.career.upgrade.SeasonTeamLoader;
import app.career.load.CompetitorLoader;
import app.career.load.LeagueTeamLoader;
import app.language.FileBackup;
import app.assets.SqlDatabase;
import app.match.model.Team;
import app.game.factory.Request;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.screens.start.CareerGameScreen;
import pl.fennoria.speedwaychallenge22.game.screens.start.LoadingScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamFacilitiesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserTeamLineupTable;

public class TeamCareerDatabase extends TableSet {
	/**
	 * Null until setTeamCareerInfo runs; insertInitialData calls getId on it without a check.
	 */
	private Team team;

	private final TeamFacilitiesTable teamFacilitiesTable;
	private final UserTeamLineupTable userTeamLineupTable;
	public TeamCareerDatabase (FileBackup fileBackup, int playerId) {
		// The id only suffixes the database name, as in PlayerCareerDatabase.
		super(fileBackup.createDatabase("SpeedwayChallengeTeamCareer_" + playerId));
		teamFacilitiesTable = new TeamFacilitiesTable(database);
		userTeamLineupTable = new UserTeamLineupTable(database);
	}

	@Override
	public CareerOptionsTable getMainTable () {
		return teamFacilitiesTable;
	}

	@Override
	String loadDatabaseName () throws SQLiteGdxException {
		int teamId = teamFacilitiesTable.getTeamId();
		// Reads the team id stored in the facilities table and looks up its name in the shared
		// team table.
		return teamTable.getTeamName(teamId) + " (" + teamFacilitiesTable.getCurrentDate().format() + ")";
	}

	public FacilityUpgrades getTeamTablesView () {
		return new FacilityUpgrades(teamFacilitiesTable);
	}

	/**
	 * The team comes from the caller, not from the field set by setTeamCareerInfo.
	 */
	public LineupManager getSeasonTablesView (Team team) {
		return new LineupManager(userTeamLineupTable, team);
	}

	public void setTeamCareerInfo (Team team, Difficulty rideDifficulty, Difficulty financeDifficulty) {
		this.team = team;
		this.rideDifficulty = rideDifficulty;
		this.financeDifficulty = financeDifficulty;
	}

	@Override
	SqlDatabase createDatabaseHelper () {
		return new app.assets.TeamCareerDatabase();
	}

	@Override
	public CompetitorLoader createTablesHelper () {
		return new PlayerPool(playersTable, injuriesTable, playersRetireTable);
	}

	@Override
	public LeagueTeamLoader createScriptLoader () {
		return new SeasonTeamLoader(teamTable, teamLeagueTable, teamNationalTable, teamFacilitiesTable);
	}

	@Override
	public LoadingScreen createScreen (BaseGame game) {
		return new CareerGameScreen(game, this);
	}

	@Override
	void insertInitialData (Request p, int startProgress, int endProgress) throws SQLiteGdxException {
		// Passes the fixed value 2022, as the rider career does; this call writes all of this
		// class's initial data.
		teamFacilitiesTable.initialize(team.getId(), rideDifficulty, financeDifficulty, 2022);
	}

}

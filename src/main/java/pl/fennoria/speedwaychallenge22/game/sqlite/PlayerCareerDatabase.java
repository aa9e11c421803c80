/*
 * Career save for a single rider, kept in a database whose name ends with the given player id. It
 * adds equipment, upgrade, manager, transport, skin and bike tables to the competition tables from
 * TableSet and builds loader objects over them. setCareerInfo must run before createDatabase,
 * because insertInitialData reads the stored rider reference and difficulties to insert the player
 * and then a career row tied to the new player id. The display name combines the player's full
 * name with the career's current date.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

import app.game.BaseGame;
import app.garage.EntryListLoader;
import app.garage.EquipmentLoader;
import app.garage.SkinStore;
import app.garage.SqliteGarage;
import app.garage.SqliteItemList;
import app.garage.UserPlayerRoster;
import app.career.load.CompetitorLoader;
import app.career.load.LeagueTeamLoader;
import app.language.FileBackup;
import app.assets.SqlDatabase;
import app.garage2.Career;
import app.garage2.rider.RiderRef;
import app.game.factory.Request;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.screens.start.CareerDbLoadingScreen;
import pl.fennoria.speedwaychallenge22.game.screens.start.LoadingScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.EquipmentTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.EquipmentUpgradesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TransportTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserBikesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserEquipmentTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserEquipmentUpgradesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserManagersTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserSkinsTable;

public class PlayerCareerDatabase extends TableSet {
	private final CareerTable careerTable;
	private final EquipmentTable equipmentTable;
	private final EquipmentUpgradesTable equipmentUpgradesTable;
	private final UserEquipmentTable userEquipmentTable;
	private final UserEquipmentUpgradesTable userEquipmentUpgradesTable;
	private final UserManagersTable userManagersTable;
	private final TransportTable transportTable;
	private final UserSkinsTable userSkinsTable;
	private final UserBikesTable userBikesTable;

	/**
	 * Stays null until setCareerInfo runs; insertInitialData dereferences it without a check, so a
	 * null here throws NullPointerException.
	 */
	private RiderRef riderRef;

	public PlayerCareerDatabase (FileBackup fileBackup, int playerId) {
		// The player id suffixes the database name, so each id gets its own name.
		super(fileBackup.createDatabase("SpeedwayChallengePlayerCareer_" + playerId));
		// These tables are built after super returns, using the database field the parent has just
		// assigned.
		careerTable = new CareerTable(database);
		equipmentTable = new EquipmentTable(database);
		equipmentUpgradesTable = new EquipmentUpgradesTable(database);
		userEquipmentTable = new UserEquipmentTable(database);
		userEquipmentUpgradesTable = new UserEquipmentUpgradesTable(database);
		userManagersTable = new UserManagersTable(database);
		transportTable = new TransportTable(database);
		userSkinsTable = new UserSkinsTable(database);
		userBikesTable = new UserBikesTable(database);
	}

	@Override
	protected CareerOptionsTable getMainTable () {
		return careerTable;
	}

	@Override
	String loadDatabaseName () throws SQLiteGdxException {
		// Called from TableSet.readVersion while the database is open; the player is looked up by
		// the id stored in the career table.
		int playerId = careerTable.getPlayerId();
		// Example: full name X and formatted date D give "X (D)".
		return playersTable.getFullName(playerId) + " (" + careerTable.getCurrentDate().format() + ")";
	}

	public EntryListLoader getStatsTablesView () {
		return new EntryListLoader(equipmentUpgradesTable);
	}

	public EquipmentLoader getMatchTables () {
		return new EquipmentLoader(equipmentTable);
	}

	/**
	 * The rider reference and career come from the caller, not from the field set by
	 * setCareerInfo.
	 */
	public SqliteGarage getRaceTablesView (RiderRef riderRef, Career career) {
		return new SqliteGarage(equipmentTable, userEquipmentTable, careerTable, userEquipmentUpgradesTable, transportTable,
			riderRef, career, userBikesTable);
	}

	public SqliteItemList getSettingsTablesView () {
		return new SqliteItemList(userManagersTable);
	}

	public SkinStore getNewsTablesView () {
		return new SkinStore(userSkinsTable);
	}

	/**
	 * The difficulties go into fields inherited from TableSet, where insertInitialData reads them
	 * back.
	 */
	public void setCareerInfo (RiderRef rR, Difficulty rideDifficulty, Difficulty financeDifficulty) {
		this.riderRef = rR;
		this.rideDifficulty = rideDifficulty;
		this.financeDifficulty = financeDifficulty;
	}

	@Override
	SqlDatabase createDatabaseHelper () {
		return new app.assets.PlayerCareerDatabase();
	}

	@Override
	void insertInitialData (Request p, int startProgress, int endProgress) throws SQLiteGdxException {
		// The player row is inserted first because its returned id is the key the career row below
		// refers to.
		int playerId = playersTable.addPlayer(riderRef.getFirstName(), riderRef.getSurname(), riderRef.getStartPosition(),
			riderRef.getCountry(), riderRef.getLane(), riderRef.getProgressRate());
		// Also passes the rider's prestige, both difficulties, the fixed value 2022 and the ids of
		// the rider's home team and track.
		careerTable.insertCareer(playerId, riderRef.getPrestige(), rideDifficulty, financeDifficulty, 2022,
			riderRef.getHomeTeam().getId(), riderRef.getTrack().getId());
	}

	@Override
	public CompetitorLoader createTablesHelper () {
		// Adds the injury and retirement tables inherited from TableSet to the player and career
		// tables.
		return new UserPlayerRoster(playersTable, careerTable, injuriesTable, playersRetireTable);
	}

	@Override
	public LeagueTeamLoader createScriptLoader () {
		return new LeagueTeamLoader(teamTable, teamLeagueTable, teamNationalTable);
	}

	@Override
	public LoadingScreen createScreen (BaseGame game) {
		return new CareerDbLoadingScreen(game, this);
	}
}

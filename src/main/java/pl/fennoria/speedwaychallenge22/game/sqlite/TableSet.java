/*
 * Base for career saves, adding schedule, competition, lineup, result, injury, message, contract
 * and retirement tables to the shared ones and building the loaders that work across them. A
 * subclass supplies its main options table through getMainTable and its display name through
 * loadDatabaseName. readVersion is extended so that reading metadata also loads that name and
 * refreshes the main table's current date; getDatabaseName therefore returns null until readDbInfo
 * has succeeded. The difficulty fields are filled by the subclasses' setup methods and read when
 * their insertInitialData creates the initial rows. Each getter builds a new loader on every call,
 * while the table objects themselves are created once and shared.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

import app.competition.load.CareerCash;
import app.competition.load.CompetitionSession;
import app.competition.load.PendingContracts;
import app.competition.load.ChampionshipLoader;
import app.competition.load.CountryCompetitionLoader;
import app.competition.load.FriendlyMatchLoader;
import app.competition.load.GrandPrixChallengeLoader;
import app.competition.load.GrandPrixLoader;
import app.competition.load.HelmetChampionshipLoader;
import app.competition.load.HelmetCompetitionLoader;
import app.competition.load.JuniorLeagueLoader;
import app.competition.load.JuniorWorldCompetitions;
import app.competition.load.JuniorWorldSchedule;
import app.competition.load.LeagueTournamentLoader;
import app.competition.load.LicenseExamGenerator;
import app.competition.load.PlayoffMatchGenerator;
import app.competition.load.RegularLeagueMatchGenerator;
import app.competition.load.CareerGameManager;
import app.competition.load.SeasonRiderList;
import app.match.model.Career;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.BudgetIncomeTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.ContractsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CountryChampionshipsLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CountryChampionshipsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CountryCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.FriendlyMatchesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.JuniorCompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LeagueCompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LicenseExamsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.MatchResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.MessagesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayersRetireTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.RaceResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.WorldJuniorChampionshipLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.ScheduleCountryCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.WorldJuniorCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixChallengeCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.FriendlyMatchesScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixChallengeLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixChallengeScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixCompetitionPointsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HelmetCompetitionsScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.JuniorLeagueScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LeagueScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HelmetChampionshipLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.SchedulePlayoffCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HelmetCompetitionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LicenseExamsScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.WorldJuniorCompetitionsScheduleTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualCompetitionResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.InjuriesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.SubstitutionsTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerLoaders;

public abstract class TableSet extends DatabaseTables {

	/**
	 * Set by setCareerInfo or setTeamCareerInfo in the subclasses and passed on by their
	 * insertInitialData; null until then.
	 */
	Difficulty rideDifficulty;
	Difficulty financeDifficulty;
	/**
	 * Filled only by readVersion; null before the first successful read.
	 */
	private String databaseName;

	private final LeagueScheduleTable leagueScheduleTable;
	private final SchedulePlayoffCompetitionsTable schedulePlayoffTable;
	private final FriendlyMatchesScheduleTable friendlyMatchesScheduleTable;
	private final JuniorLeagueScheduleTable juniorLeagueScheduleTable;
	private final LicenseExamsScheduleTable licenseExamsScheduleTable;
	private final ScheduleCountryCompetitionsTable scheduleCountryCompetitionsTable;
	/**
	 * Holds the world junior schedule table; worldJuniorCompetitionsTable is the competitions
	 * table, and getCareerTables passes both to JuniorWorldCompetitions.
	 */
	private final WorldJuniorCompetitionsScheduleTable worldJuniorCompetitionsTable2;
	private final HelmetCompetitionsScheduleTable helmetCompetitionsScheduleTable;
	private final GrandPrixScheduleTable grandPrixScheduleTable;
	private final GrandPrixChallengeScheduleTable grandPrixChallengeScheduleTable;
	/**
	 * The same object goes to every loader in getCareerTables, to PlayoffMatchGenerator and to
	 * CareerGameManager.
	 */
	private final CompetitionTable competitionTable;
	private final FriendlyMatchesTable friendlyMatchesTable;
	private final LeagueCompetitionTable leagueCompetitionTable;
	private final JuniorCompetitionTable juniorCompetitionTable;
	private final LicenseExamsTable licenseExamsTable;
	private final CountryCompetitionsTable countryCompetitionsTable;
	private final WorldJuniorCompetitionsTable worldJuniorCompetitionsTable;
	private final HelmetCompetitionsTable helmetCompetitionsTable;
	private final GrandPrixCompetitionsTable grandPrixCompetitionsTable;
	private final GrandPrixChallengeCompetitionsTable grandPrixChallengeCompetitionsTable;
	private final CountryChampionshipsTable countryChampionshipsTable;
	private final CountryChampionshipsLineupTable countryChampionshipsLineupTable;
	private final WorldJuniorChampionshipLineupTable worldJuniorChampionshipLineupTable;
	private final HelmetChampionshipLineupTable helmetChampionshipLineupTable;
	private final GrandPrixLineupTable grandPrixLineupTable;
	private final GrandPrixChallengeLineupTable grandPrixChallengeLineupTable;
	private final MatchResultsTable matchResultsTable;
	private final RaceResultsTable raceResultsTable;
	private final SubstitutionsTable substitutionsTable;
	/**
	 * Shared by the country, Grand Prix, Grand Prix Challenge, junior world and helmet loaders and
	 * by CareerGameManager.
	 */
	private final IndividualCompetitionResultsTable individualCompetitionResultsTable;
	private final GrandPrixCompetitionPointsTable grandPrixCompetitionPointsTable;
	/**
	 * Package-private; both career subclasses pass the injuries and retirement tables to their
	 * competitor loaders.
	 */
	final InjuriesTable injuriesTable;
	final MessagesTable messagesTable;
	final ContractsTable contractsTable;
	final PlayersRetireTable playersRetireTable;

	public TableSet (SqliteDatabase database) {
		// The tables below receive the constructor parameter, which is the same object the parent
		// has just stored in the database field.
		super(database);
		leagueScheduleTable = new LeagueScheduleTable(database);
		schedulePlayoffTable = new SchedulePlayoffCompetitionsTable(database);
		friendlyMatchesScheduleTable = new FriendlyMatchesScheduleTable(database);
		juniorLeagueScheduleTable = new JuniorLeagueScheduleTable(database);
		licenseExamsScheduleTable = new LicenseExamsScheduleTable(database);
		scheduleCountryCompetitionsTable = new ScheduleCountryCompetitionsTable(database);
		worldJuniorCompetitionsTable2 = new WorldJuniorCompetitionsScheduleTable(database);
		helmetCompetitionsScheduleTable = new HelmetCompetitionsScheduleTable(database);
		grandPrixScheduleTable = new GrandPrixScheduleTable(database);
		grandPrixChallengeScheduleTable = new GrandPrixChallengeScheduleTable(database);
		competitionTable = new CompetitionTable(database);
		friendlyMatchesTable = new FriendlyMatchesTable(database);
		leagueCompetitionTable = new LeagueCompetitionTable(database);
		juniorCompetitionTable = new JuniorCompetitionTable(database);
		licenseExamsTable = new LicenseExamsTable(database);
		countryCompetitionsTable = new CountryCompetitionsTable(database);
		worldJuniorCompetitionsTable = new WorldJuniorCompetitionsTable(database);
		helmetCompetitionsTable = new HelmetCompetitionsTable(database);
		grandPrixCompetitionsTable = new GrandPrixCompetitionsTable(database);
		grandPrixChallengeCompetitionsTable = new GrandPrixChallengeCompetitionsTable(database);
		countryChampionshipsTable = new CountryChampionshipsTable(database);
		countryChampionshipsLineupTable = new CountryChampionshipsLineupTable(database);
		worldJuniorChampionshipLineupTable = new WorldJuniorChampionshipLineupTable(database);
		helmetChampionshipLineupTable = new HelmetChampionshipLineupTable(database);
		grandPrixLineupTable = new GrandPrixLineupTable(database);
		grandPrixChallengeLineupTable = new GrandPrixChallengeLineupTable(database);
		matchResultsTable = new MatchResultsTable(database);
		raceResultsTable = new RaceResultsTable(database);
		substitutionsTable = new SubstitutionsTable(database);
		individualCompetitionResultsTable = new IndividualCompetitionResultsTable(database);
		grandPrixCompetitionPointsTable = new GrandPrixCompetitionPointsTable(database);
		injuriesTable = new InjuriesTable(database);
		new BudgetIncomeTable(database);
		messagesTable = new MessagesTable(database);
		contractsTable = new ContractsTable(database);
		playersRetireTable = new PlayersRetireTable(database);
	}

	/**
	 * A fresh loader on every call, built over the table objects created once in the constructor.
	 */
	public HelmetChampionshipLoader getPitTables () {
		return new HelmetChampionshipLoader(helmetChampionshipLineupTable);
	}

	/**
	 * The caller's career goes to the generator along with the league and playoff schedule tables.
	 */
	public PlayoffMatchGenerator getLapTables (Career career) {
		return new PlayoffMatchGenerator(career, competitionTable, leagueCompetitionTable, leagueScheduleTable,
			juniorLeagueScheduleTable, schedulePlayoffTable);
	}

	public SeasonRiderList getStatsTables () {
		return new SeasonRiderList(messagesTable);
	}

	/**
	 * Uses whatever options table the subclass returns from getMainTable, together with the raw
	 * database.
	 */
	public CareerCash getSettingsTables () {
		return new CareerCash(getMainTable(), database);
	}

	public JuniorWorldSchedule getNewsTables2 () {
		return new JuniorWorldSchedule(worldJuniorChampionshipLineupTable);
	}

	public String getDatabaseName () {
		return databaseName;
	}

	@Override
	void readVersion () throws SQLiteGdxException {
		super.readVersion();
		databaseName = loadDatabaseName();
		getMainTable().getCurrentDate().refresh();
	}

	/**
	 * Called from readVersion while the database is open; both subclasses build the name from the
	 * main table's id and current date.
	 */
	abstract String loadDatabaseName () throws SQLiteGdxException;

	/**
	 * Bundles nine competition loaders, each given the shared competition table and its own
	 * competition and schedule tables; the country, Grand Prix, Grand Prix Challenge, junior world
	 * and helmet loaders also share the individual results table, and the Grand Prix loader gets
	 * the points table too.
	 */
	public CareerLoaders getCareerTables () {
		return new CareerLoaders(new LicenseExamGenerator(competitionTable, licenseExamsTable, licenseExamsScheduleTable),
			new FriendlyMatchLoader(competitionTable, friendlyMatchesTable, friendlyMatchesScheduleTable),
			new CountryCompetitionLoader(competitionTable, countryCompetitionsTable, individualCompetitionResultsTable,
				scheduleCountryCompetitionsTable), new GrandPrixLoader(competitionTable, grandPrixCompetitionsTable,
			individualCompetitionResultsTable, grandPrixCompetitionPointsTable, grandPrixScheduleTable),
			new GrandPrixChallengeLoader(competitionTable, grandPrixChallengeCompetitionsTable, individualCompetitionResultsTable,
				grandPrixChallengeScheduleTable), new RegularLeagueMatchGenerator(competitionTable, leagueCompetitionTable,
			leagueScheduleTable), new JuniorLeagueLoader(competitionTable, juniorCompetitionTable, juniorLeagueScheduleTable),
			new JuniorWorldCompetitions(competitionTable, worldJuniorCompetitionsTable, individualCompetitionResultsTable,
				worldJuniorCompetitionsTable2), new HelmetCompetitionLoader(competitionTable, helmetCompetitionsTable,
			individualCompetitionResultsTable, helmetCompetitionsScheduleTable));
	}

	public CompetitionSession getSeasonTables () {
		// The session gets the raw database and the subclass's main table.
		return new CompetitionSession(database, getMainTable());
	}

	/**
	 * Hands the manager the race and match results, substitution, points and lineup tables
	 * together with the raw database.
	 */
	public CareerGameManager getRaceTables () {
		return new CareerGameManager(competitionTable, raceResultsTable, matchResultsTable, database,
			individualCompetitionResultsTable, countryChampionshipsLineupTable, worldJuniorChampionshipLineupTable,
			helmetChampionshipLineupTable, grandPrixCompetitionPointsTable, grandPrixLineupTable,
			grandPrixChallengeLineupTable, substitutionsTable);
	}

	public PendingContracts getStandingsTables () {
		return new PendingContracts(contractsTable);
	}

	public ChampionshipLoader getTeamTables () {
		return new ChampionshipLoader(countryChampionshipsTable, countryChampionshipsLineupTable);
	}

	public LeagueTournamentLoader getDriverTables () {
		return new LeagueTournamentLoader(grandPrixLineupTable, grandPrixChallengeLineupTable);
	}

	/**
	 * In both subclasses this returns a final field set in their constructor, so it is never null
	 * when readVersion calls getCurrentDate on it.
	 */
	protected abstract CareerOptionsTable getMainTable ();

}

/*
 * Owns one SQLite database and the table wrappers built over it, and drives its life cycle.
 * readDbInfo opens the file, reads the stored version and closes it again. From that version,
 * needsCreate chooses between createDatabase and upgradeDatabase, and each runs a script from a
 * subclass-supplied helper inside one transaction before setting the version to 1. Subclasses
 * choose the helper, the initial rows and the loading screen, while the create* methods hand the
 * shared table objects to loader classes. Every wrapper is built on the same database object, so
 * all of them share whatever open or closed state these methods leave.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite;

import app.game.BaseGame;
import app.career.load.CompetitorLoader;
import app.career.load.HeatSetLoader;
import app.career.load.LeagueLoader;
import app.career.load.LeagueTeamLoader;
import app.career.load.LineupLoader;
import app.career.load.RulesLoader;
import app.career.load.TrackLoader;
import app.assets.SqlDatabase;
import app.game.factory.Request;
import app.log.Logger;

import pl.fennoria.speedwaychallenge22.game.screens.start.LoadingScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.DivisionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.JuniorDivisionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamLeaguePositionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamLeagueTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.LeagueTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TrackTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TransfersTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.MatchRulesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamNationalTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.PlayersTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HeatSetsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualRulesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.SeniorDivisionsTable;

public abstract class DatabaseTables {

	/**
	 * Set only by readVersion; it keeps the int default 0 until readDbInfo succeeds, so
	 * needsCreate reports true on a fresh object.
	 */
	int version;
	/**
	 * Package-private so subclasses can build their own tables on it and pass it directly to
	 * loaders.
	 */
	SqliteDatabase database;

	final PlayersTable playersTable;
	final TrackTable trackTable;
	final TeamTable teamTable;
	final TeamNationalTable teamNationalTable;
	final TeamLeagueTable teamLeagueTable;
	final LeagueTable leagueTable;
	final DivisionsTable divisionsTable;
	final SeniorDivisionsTable seniorDivisionsTable;
	final JuniorDivisionTable juniorDivisionTable;
	final MatchRulesTable matchRulesTable;
	final IndividualRulesTable individualRulesTable;
	final HeatSetsTable heatSetsTable;
	final TeamLeaguePositionTable teamLeaguePositionTable;
	final TeamLineupTable teamLineupTable;
	private final TransfersTable transfersTable;

	/**
	 * Builds every wrapper over the same database object; subclass constructors add their tables
	 * after this returns.
	 */
	public DatabaseTables (SqliteDatabase database) {
		this.database = database;
		playersTable = new PlayersTable(database);
		trackTable = new TrackTable(database);
		teamTable = new TeamTable(database);
		teamNationalTable = new TeamNationalTable(database);
		teamLeagueTable = new TeamLeagueTable(database);
		leagueTable = new LeagueTable(database);
		divisionsTable = new DivisionsTable(database);
		seniorDivisionsTable = new SeniorDivisionsTable(database);
		juniorDivisionTable = new JuniorDivisionTable(database);
		matchRulesTable = new MatchRulesTable(database);
		individualRulesTable = new IndividualRulesTable(database);
		heatSetsTable = new HeatSetsTable(database);
		teamLeaguePositionTable = new TeamLeaguePositionTable(database);
		teamLineupTable = new TeamLineupTable(database);
		transfersTable = new TransfersTable(database);
	}

	private void runScript (String script, Request p) throws SQLiteGdxException {
		runScriptWithProgress(script, p, 0, 100);
	}

	/** Executes each ';'-separated statement, reporting progress between the given bounds. */
	private void runScriptWithProgress (String script, Request p, int startProgress, int endProgress)
		throws SQLiteGdxException {
		// The split is plain text on ';', so no statement in a script may contain a semicolon of
		// its own.
		final String[] queries = script.split(";");
		final int numStatements = queries.length;
		int lastProgress = startProgress;
		for (int i = 0; i < numStatements; i++) {
			final String sql = queries[i];
			// Progress is linear in the statement index: with 4 pieces and bounds 0 to 100,
			// indexes 1 to 3 report 25, 50 and 75, index 0 equals the start and is not sent, and
			// the end bound is never reached in this loop.
			int currentProgress = (int)(startProgress + ((float)i / numStatements) * (endProgress - startProgress));
			// Only rising values are sent, so two indexes that truncate to the same integer
			// produce one call.
			if (currentProgress > lastProgress) {
				p.setProgress(currentProgress);
				lastProgress = currentProgress;
			}
			// Blank pieces, such as the one after a trailing semicolon, are skipped rather than
			// executed.
			if (sql.trim().length() > 0) {
				database.execute(sql);
			}
		}
	}

	/**
	 * Closes only when the file exists and the connection is open; a close failure is logged, not
	 * thrown.
	 */
	public void dispose () {
		try {
			if (database != null) {
				if (database.fileExists()) {
					if (database.isOpen()) {
						database.close();
					}
				}
			}
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to close database while disposing DatabaseTables object", e);
		}
	}

	abstract SqlDatabase createDatabaseHelper ();

	public RulesLoader createRulesLoader () {
		return new RulesLoader(matchRulesTable, individualRulesTable);
	}

	public HeatSetLoader createHeatSetLoader () {
		return new HeatSetLoader(heatSetsTable);
	}

	public LeagueLoader createLeagueLoader () {
		return new LeagueLoader(leagueTable, divisionsTable, seniorDivisionsTable, juniorDivisionTable,
			teamLeaguePositionTable);
	}

	public TrackLoader createTrackLoader () {
		return new TrackLoader(trackTable);
	}

	public abstract CompetitorLoader createTablesHelper ();

	public abstract LeagueTeamLoader createScriptLoader ();

	public LineupLoader createLineupLoader () {
		return new LineupLoader(teamLineupTable, transfersTable);
	}

	/**
	 * Builds the creation script, runs it and the subclass's initial data in one transaction, then
	 * sets version 1 and closes; on any exception it logs, cleans up and returns false.
	 */
	public boolean createDatabase (Request p) {
		SqlDatabase dbHelper = createDatabaseHelper();
		String creationScript = dbHelper.buildScript();
		// The helper is disposed as soon as the script text is built, before the database is
		// touched.
		dbHelper.dispose();

		boolean inTransaction = false;
		try {
			database.openOrCreate();
			database.beginTransaction();
			// Tells closeAfterFailure whether a transaction must be ended before closing.
			inTransaction = true;
			runScriptWithProgress(creationScript, p, 0, 100);
			// Receives the same 0 to 100 range as the script; none of the overrides shown here use
			// the Request.
			insertInitialData(p, 0, 100);
			database.commit();
			database.endTransaction();
			inTransaction = false;
			// Reached only after the transaction has ended without error, so any earlier exception
			// skips the version write.
			database.setVersion(1);
			database.close();
		} catch (SQLiteGdxException e) {
			Logger.error("Failed to create database", e);
			closeAfterFailure(inTransaction);
			return false;
		}
		return true;
	}

	/**
	 * Ends an open transaction first, and the finally block closes the database even if that
	 * throws; a failure of either is only logged.
	 */
	private void closeAfterFailure (boolean inTransaction) {
		try {
			try {
				if (inTransaction) {
					database.endTransaction();
				}
			} finally {
				database.close();
			}
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to close database after a failure", e);
		}
	}

	public SqliteDatabase getDatabase () {
		return database;
	}

	public boolean needsCreate () {
		return version < 1;
	}

	/**
	 * Leaves the database open, unlike readDbInfo, and uses open rather than openOrCreate.
	 */
	public void prepare () throws SQLiteGdxException {
		database.open();
	}

	public boolean readDbInfo () {
		try {
			database.open();
			readVersion();
			database.close();
			return true;
		} catch (SQLiteGdxException e) {
			Logger.error("Unable to readDBInfo database", e);
			return false;
		}
	}

	/**
	 * Package-private hook that TableSet extends to read more metadata while readDbInfo has the
	 * database open.
	 */
	void readVersion () throws SQLiteGdxException {
		version = database.getVersion();
	}

	/**
	 * Builds the upgrade script from the helper and applies it in one transaction; the version is
	 * set to 1 even when the script is empty.
	 */
	public boolean upgradeDatabase (Request p) {
		// versions still to apply, from the stored one up to 1
		final int numUpgradeSteps = 1 - version;
		int[] upgradeVersions1 = new int[numUpgradeSteps];
		for (int i = 0; i < numUpgradeSteps; i++) {
			// Example: a stored version of 0 gives numUpgradeSteps 1 and the array {1}.
			upgradeVersions1[i] = version + i + 1;
		}

		SqlDatabase databaseHelper = createDatabaseHelper();
		String upgradeScript = databaseHelper.buildUpgradeScript(upgradeVersions1);
		databaseHelper.dispose();

		boolean inTransaction = false;
		try {
			database.open();
			// An empty script skips the transaction, so inTransaction stays false and only the
			// version is written.
			if (upgradeScript.length() > 0) {
				database.beginTransaction();
				inTransaction = true;
				runScript(upgradeScript, p);
				database.commit();
				database.endTransaction();
				inTransaction = false;
			}
			database.setVersion(1);
			database.close();
		} catch (SQLiteGdxException e) {
			Logger.error("Failed to upgrade database", e);
			closeAfterFailure(inTransaction);
			return false;
		}
		return true;
	}

	public abstract LoadingScreen createScreen (BaseGame game);

	/**
	 * Runs inside createDatabase's transaction after the schema script, so an exception from it
	 * takes createDatabase's failure path.
	 */
	abstract void insertInitialData (Request p, int startProgress, int endProgress) throws SQLiteGdxException;

}

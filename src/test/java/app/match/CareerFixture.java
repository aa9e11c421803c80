/*
 * Builds a rider career from the game database the way the game does. For a new career, it creates
 * the game database if needed, loads its base data, picks the first team of the last league of the
 * Polish club for 2022, creates the slot's career database and applies any SQL changes to it. Both
 * a new and a reopened career are then loaded from the slot in a fixed order, and each loader
 * takes the ones loaded before it. The fixture ends with a prepared controller. Fixtures on the
 * same slot read the same saved data, and reopen is how tests check that changes were saved.
 */
package app.match;

import android.content.Context;
import app.career.load.CompetitorLoader;
import app.career.load.HeatSetLoader;
import app.career.load.LeagueLoader;
import app.career.load.LeagueTeamLoader;
import app.career.load.LineupLoader;
import app.career.load.RulesLoader;
import app.career.load.TrackLoader;
import app.competition.load.CareerCash;
import app.competition.load.ChampionshipLoader;
import app.competition.load.CompetitionSession;
import app.competition.load.HelmetChampionshipLoader;
import app.competition.load.JuniorWorldSchedule;
import app.competition.load.LeagueTournamentLoader;
import app.competition.load.PendingContracts;
import app.competition.load.SeasonRiderList;
import app.game.factory.Request;
import app.garage.EntryListLoader;
import app.garage.EquipmentLoader;
import app.garage.SkinStore;
import app.garage.SqliteGarage;
import app.garage.SqliteItemList;
import app.garage.SqliteTeam;
import app.garage.UserPlayerRoster;
import app.garage2.Career;
import app.garage2.RosterStore;
import app.garage2.rider.RiderRef;
import app.io.FileHandler;
import app.match.model.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import org.robolectric.RuntimeEnvironment;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.sqlite.DatabaseTables;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Registration;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegistrationList;

/**
 * A rider career as the game creates and loads it: the game database, a new career database for a
 * team of the lowest league, and the controller its loading screen builds from the loaders.
 */
public final class CareerFixture {
    /**
     * The career database of one save slot, which both creating and reopening use.
     */
    public final PlayerCareerDatabase database;
    public final TrackLoader tracks;
    public final LeagueLoader leagues;
    public final LeagueTeamLoader teams;
    public final CompetitorLoader riders;
    public final LineupLoader lineups;
    public final PendingContracts contracts;
    public final SqliteGarage garage;
    public final EquipmentLoader store;
    public final CareerCash cash;
    public final SqliteTeam rider;
    public final Career career;
    public final SquadRiderController controller;

    /** The base loaders of a database, loaded in the order of the loading screen. */
    public static final class Loaded {
        public final TrackLoader tracks;
        public final RulesLoader rules;
        public final CompetitorLoader riders;
        public final LeagueLoader leagues;
        public final LeagueTeamLoader teams;
        public final LineupLoader lineups;

        public Loaded(DatabaseTables database) throws Exception {
            // All loaders are created before prepare is called and before any of them loads.
            HeatSetLoader heatSets = database.createHeatSetLoader();
            tracks = database.createTrackLoader();
            rules = database.createRulesLoader();
            riders = database.createTablesHelper();
            leagues = database.createLeagueLoader();
            lineups = database.createLineupLoader();
            teams = database.createScriptLoader();
            database.prepare();
            // The load order matters because each step takes the results of earlier ones: heat
            // sets feed the rules, rules feed the leagues, tracks and leagues feed the teams, and
            // teams feed both the riders and the lineups.
            heatSets.loadHeatSets();
            tracks.loadTracks();
            rules.loadRules(heatSets);
            leagues.loadLeagues(rules);
            teams.loadTeams(tracks, leagues);
            riders.loadCompetitors(tracks, teams);
            lineups.loadLineups(teams, riders);
        }
    }

    public static Context context() {
        Context context = RuntimeEnvironment.getApplication();
        // Gdx.files is set only once, so game code that reads assets works under Robolectric.
        // Later calls keep the first instance.
        if (Gdx.files == null) {
            Gdx.files = new DefaultAndroidFiles(context.getAssets(), RuntimeEnvironment.getApplication(), false);
        }
        return context;
    }

    public static Request progress() {
        // A progress callback that ignores every update.
        return progress -> { };
    }

    public static SpeedwayDatabase gameDatabase() {
        SpeedwayDatabase database = new SpeedwayDatabase(null, new FileHandler(context()));
        // Because && binds tighter than ||, the database is created when its file is missing, or
        // when its info is read and asks for creation. If the info cannot be read, creation is
        // skipped.
        if (!database.getDatabase().fileExists() || database.readDbInfo() && database.needsCreate()) {
            database.createDatabase(progress());
        }
        return database;
    }

    /** A new career; the given statements change its created data before it is loaded. */
    public CareerFixture(int slot, String... changes) throws Exception {
        this(slot, true, changes);
    }

    /** The career saved in the slot, loaded again. */
    public static CareerFixture reopen(int slot) throws Exception {
        return new CareerFixture(slot, false);
    }

    private CareerFixture(int slot, boolean create, String... changes) throws Exception {
        database = new PlayerCareerDatabase(new FileHandler(context()), slot);
        if (create) {
            Loaded game = new Loaded(gameDatabase());
            // The year is set before the club is looked up, so the season read below is the 2022
            // one.
            game.leagues.setYear(2022);
            app.match.model.Club club = game.leagues.getClub(Country.Poland);
            // The league number equal to the club's league count is taken, the last one, and the
            // first team of its 2022 season is used.
            Team team = club.getLeague(club.getLeagues().size()).getSeason(2022).getTeams()[0];
            database.setCareerInfo(new RiderRef(0, "Test", "Rider", Country.Poland, 2005, 0.2f, 0, team.getHomeTrack(), team),
                    Difficulty.Normal, Difficulty.Normal);
            if (!database.createDatabase(progress())) throw new IllegalStateException("career database not created");
            database.prepare();
            // The changes run after prepare but before any loader reads the career, so the loaded
            // career already includes them.
            for (String change : changes) database.getDatabase().execute(change);
        }

        // The base loaders are loaded from the career database itself, not from the game database
        // used above.
        Loaded loaded = new Loaded(database);
        tracks = loaded.tracks;
        leagues = loaded.leagues;
        teams = loaded.teams;
        riders = loaded.riders;
        lineups = loaded.lineups;
        LeagueTournamentLoader tournaments = database.getDriverTables();
        ChampionshipLoader championships = database.getTeamTables();
        JuniorWorldSchedule juniorWorld = database.getNewsTables2();
        HelmetChampionshipLoader helmets = database.getPitTables();
        CompetitionSession session = database.getSeasonTables();
        contracts = database.getStandingsTables();
        cash = database.getSettingsTables();
        SeasonRiderList riderList = database.getStatsTables();
        tournaments.initChampionships(loaded.rules);
        championships.loadChampionships(loaded.rules);
        juniorWorld.initRules(loaded.rules);
        helmets.initChampionships(loaded.rules);
        contracts.loadContracts(teams, riders);
        session.loadFromDatabase();
        // Cash entries and the rider list are loaded for the year the saved session is in, not a
        // fixed year.
        int year = session.getDate().getYear();
        cash.loadEntries(year);
        riderList.loadRiders(year);

        rider = ((UserPlayerRoster) riders).getPlayer();
        SqliteItemList items = database.getSettingsTablesView();
        EntryListLoader entries = database.getStatsTablesView();
        store = database.getMatchTables();
        // The Career has to exist before the garage is built, because the garage takes it.
        career = new Career(cash, rider, session);
        garage = database.getRaceTablesView(rider, career);
        SkinStore skins = database.getNewsTablesView();
        items.loadItems(leagues);
        entries.load();
        // Both the store's equipment and the garage are loaded from the same entries, which must
        // be loaded first.
        store.loadEquipment(entries);
        garage.loadGarage(entries);
        skins.loadSkins();
        controller = new SquadRiderController(tracks, loaded.rules, riders, leagues, teams, lineups, session, contracts,
                new RosterStore(riderList, key -> key, rider), career, database.getLapTables(leagues), tournaments,
                championships, juniorWorld, helmets, database.getRaceTables(), database.getCareerTables(), rider, items,
                store, garage, skins);
        // The controller prepares the session only once it has every loader.
        controller.prepareSession();
    }

    /**
     * Plays the days as the season menu does until the season's last day, reading the messages
     * and letting the rider's own races be ridden without him.
     */
    public void playSeason() throws Exception {
        int year = controller.getSeasonYear();
        // A cap of 800 days keeps the loop finite if the season never reports being over.
        for (int day = 0; day < 800 && !controller.isSeasonOver(); day++) {
            // When the competitions do not advance, every message for the year is started and any
            // current race is completed. The next pass can then move on.
            if (!controller.advanceCompetitions(true)) {
                RegistrationList messages = controller.getSponsorController().getMessages();
                for (Registration message : messages.getEntriesFor(year)) messages.startEntry(message);
                if (controller.getCurrentRace() != null) controller.getCurrentRace().complete();
            }
        }
        // The season data is saved once the loop ends, whether or not the season is over.
        controller.saveAllSeasonData();
    }
}

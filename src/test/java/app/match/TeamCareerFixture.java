/*
 * Builds a team career in the order the setup and loading screens use. It picks the first team of
 * the chosen Polish division from the 2022 game data and creates the career database. It applies
 * the extra statements, then runs each loader on shared rules, teams and riders. Finally it
 * assembles a SeasonController and prepares its session. The public fields let tests reach the
 * database, the loaded model, the facilities and the controlled team.
 */
package app.match;

import app.career.upgrade.FacilityUpgrades;
import app.career.upgrade.SeasonTeamLoader;
import app.competition.load.CareerCash;
import app.competition.load.ChampionshipLoader;
import app.competition.load.HelmetChampionshipLoader;
import app.competition.load.JuniorWorldSchedule;
import app.competition.load.LeagueTournamentLoader;
import app.competition.load.CompetitionSession;
import app.competition.load.PendingContracts;
import app.competition.load.SeasonRiderList;
import app.engine.core.season.match.service.career.Notifier;
import app.io.FileHandler;
import app.match.model.Club;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.sqlite.TeamCareerDatabase;

/**
 * A team career as the setup screen creates it and its loading screen builds it: the club of the
 * given division of Poland, and the season controller made from the loaders.
 */
public final class TeamCareerFixture {
    public final TeamCareerDatabase database;
    public final CareerFixture.Loaded loaded;
    public final FacilityUpgrades facilities;
    public final Team team;
    public final SeasonController controller;

    /** A new career for the first team of the division; the given statements change its data before it is loaded. */
    public TeamCareerFixture(int slot, int division, Difficulty finance, String... changes) throws Exception {
        database = new TeamCareerDatabase(new FileHandler(CareerFixture.context()), slot);
        CareerFixture.Loaded game = new CareerFixture.Loaded(CareerFixture.gameDatabase());
        // The year is set before season 2022's team list is read.
        game.leagues.setYear(2022);
        Club club = game.leagues.getClub(Country.Poland);
        // Only the finance difficulty comes from the caller; the other difficulty is fixed to
        // Normal.
        database.setTeamCareerInfo(club.getLeague(division).getSeason(2022).getTeams()[0], Difficulty.Normal, finance);
        // Failing creation throws, so no test runs on an empty career.
        if (!database.createDatabase(CareerFixture.progress())) throw new IllegalStateException("career database not created");
        database.prepare();
        // The statements run after prepare and before any loading, so every loader sees the
        // changed data.
        for (String change : changes) database.getDatabase().execute(change);

        loaded = new CareerFixture.Loaded(database);
        LeagueTournamentLoader tournaments = database.getDriverTables();
        ChampionshipLoader championships = database.getTeamTables();
        JuniorWorldSchedule juniorWorld = database.getNewsTables2();
        HelmetChampionshipLoader helmets = database.getPitTables();
        PendingContracts contracts = database.getStandingsTables();
        CompetitionSession session = database.getSeasonTables();
        CareerCash cash = database.getSettingsTables();
        SeasonRiderList riderList = database.getStatsTables();
        tournaments.initChampionships(loaded.rules);
        championships.loadChampionships(loaded.rules);
        juniorWorld.initRules(loaded.rules);
        helmets.initChampionships(loaded.rules);
        contracts.loadContracts(loaded.teams, loaded.riders);
        session.loadFromDatabase();
        // Cash and rider lists load for the session's year, so the session must be loaded first.
        cash.loadEntries(session.getDate().getYear());
        riderList.loadRiders(session.getDate().getYear());

        // The cast requires the loaded teams to come from a SeasonTeamLoader, which gives the
        // career's selected team.
        team = ((SeasonTeamLoader) loaded.teams).getSelectedTeam();
        facilities = database.getTeamTablesView();
        // Stored facility levels are restored before the controller receives the facilities.
        facilities.restoreFacilityLevels();
        controller = new SeasonController(loaded.tracks, loaded.rules, loaded.riders, loaded.leagues, loaded.teams, loaded.lineups,
                session, contracts, new Notifier(riderList, key -> key, team), cash, database.getLapTables(loaded.leagues),
                tournaments, championships, juniorWorld, helmets,
                database.getRaceTables(), database.getCareerTables(), team, database.getSeasonTablesView(team), facilities);
        // The session must be prepared before any test drives the controller.
        controller.prepareSession();
    }
}

/*
 * Extends the asynchronous database load with a second stage of season and career tables, and
 * delays completion until the font assets are also ready. buildResult runs on the loader thread
 * after the base loaders are filled. It feeds the base loaders into the extra tables in a fixed
 * order, then hands everything to the subclass's createCompetition. Failures here end in the error
 * dialog with no retry.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.SeasonSimulation;
import app.career.load.CompetitorLoader;
import app.career.load.LeagueLoader;
import app.career.load.LeagueTeamLoader;
import app.career.load.LineupLoader;
import app.career.load.RulesLoader;
import app.career.load.TrackLoader;
import app.competition.load.CareerCash;
import app.competition.load.CareerGameManager;
import app.competition.load.HelmetChampionshipLoader;
import app.competition.load.JuniorWorldSchedule;
import app.competition.load.LeagueTournamentLoader;
import app.competition.load.PlayoffMatchGenerator;
import app.competition.load.CompetitionSession;
import app.competition.load.SeasonRiderList;
import app.competition.load.PendingContracts;
import app.competition.load.ChampionshipLoader;

import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.TableSet;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerLoaders;

public abstract class AbstractDbLoadingScreen extends AsyncLoadingScreen {
    /**
     * The same object the superclass receives, kept here with its TableSet type so the extra table
     * accessors can be called.
     */
    private TableSet database4;

    public AbstractDbLoadingScreen(BaseGame game, TableSet database) {
        super(game, database);
        this.database4 = database;
    }

    @Override
    public void startLoading() {
        // Fonts start loading after the database task is submitted, so both run at the same time.
        super.startLoading();
        session.getFontAssets().load();
    }

    @Override
    public boolean isLoaded() {
        // Fonts are checked only once the database result is done. Both must be ready before the
        // screen advances.
        if (super.isLoaded()) {
            return session.getFontAssets().isReady();
        }

        return false;
    }

    /**
     * Runs on the loader thread inside the superclass task. Any SQLiteGdxException propagates
     * there and is caught, which leads to the error dialog.
     */
    @Override
    protected BaseMatch buildResult(TrackLoader trackLoader, RulesLoader rulesLoader, CompetitorLoader competitorLoader, LeagueLoader leagueLoader, LeagueTeamLoader teamLoader, LineupLoader lineupLoader) throws SQLiteGdxException {
        LeagueTournamentLoader tournamentLoader = database4.getDriverTables();
        ChampionshipLoader teamTableLoader = database4.getTeamTables();
        JuniorWorldSchedule schedule = database4.getNewsTables2();
        HelmetChampionshipLoader championshipLoader = database4.getPitTables();

        CompetitionSession seasonLoader = database4.getSeasonTables();
        PendingContracts standingsLoader = database4.getStandingsTables();
        CareerCash careerCash = database4.getSettingsTables();
        SeasonRiderList riderList = database4.getStatsTables();

        // The championship, schedule and contract tables are built on the rules, teams and
        // competitors already loaded by the superclass, so they can only be filled here.
        tournamentLoader.initChampionships(rulesLoader);
        teamTableLoader.loadChampionships(rulesLoader);
        schedule.initRules(rulesLoader);
        championshipLoader.initChampionships(rulesLoader);
        standingsLoader.loadContracts(teamLoader, competitorLoader);

        // The season must be loaded before the cash entries and rider list, because both are keyed
        // by its year.
        seasonLoader.loadFromDatabase();
        // The season's year becomes the key for the next two loads. Example: a season dated in
        // 2022 loads cash entries and riders for 2022.
        int seasonId = seasonLoader.getDate().getYear();

        careerCash.loadEntries(seasonId);
        riderList.loadRiders(seasonId);

        // The lap, race and career tables are fetched at this point and passed straight through
        // without loading; createCompetition receives them as the playoff generator, unlocker and
        // competition loaders.
        return createCompetition(trackLoader, rulesLoader, competitorLoader, leagueLoader, teamLoader, lineupLoader, standingsLoader, careerCash, database4.getLapTables(leagueLoader), tournamentLoader, teamTableLoader, schedule, championshipLoader, riderList, database4.getRaceTables(), database4.getCareerTables(), seasonLoader);
    }

    @Override
    protected boolean canRetry() {
        return false;
    }

    protected abstract SeasonSimulation createCompetition(TrackLoader trackLoader, RulesLoader rulesLoader, CompetitorLoader competitorLoader, LeagueLoader leagueLoader, LeagueTeamLoader teamLoader, LineupLoader lineupLoader, PendingContracts standingsLoader, CareerCash careerCash, PlayoffMatchGenerator playoffMatchGenerator, LeagueTournamentLoader tournamentLoader, ChampionshipLoader teamTableLoader, JuniorWorldSchedule newsLoader2, HelmetChampionshipLoader championshipLoader, SeasonRiderList riderList, CareerGameManager unlocker, CareerLoaders competitionLoader2, CompetitionSession settingsLoader2) throws SQLiteGdxException;


}

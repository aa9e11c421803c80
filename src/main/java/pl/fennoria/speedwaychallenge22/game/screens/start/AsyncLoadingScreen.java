/*
 * Loads the base game data on a single background thread while the loading animation renders.
 * startLoading submits one task that creates the loaders, fills them in dependency order and asks
 * the subclass to build a match from them. isLoaded polls that task. goToNextScreen, which
 * LoadingScreen calls once, collects the result and shows either the subclass's screen or a
 * database error dialog.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import app.career.load.CompetitorLoader;
import app.career.load.HeatSetLoader;
import app.career.load.LeagueLoader;
import app.career.load.LeagueTeamLoader;
import app.career.load.LineupLoader;
import app.career.load.RulesLoader;
import app.career.load.TrackLoader;
import app.game.BaseGame;
import app.log.Logger;
import app.match.BaseMatch;

import pl.fennoria.speedwaychallenge22.core.others.DebugFlags;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge22.game.sqlite.DatabaseTables;

public abstract class AsyncLoadingScreen extends LoadingScreen {
    private final DatabaseTables database;
    /**
     * One worker thread, so the whole load runs sequentially off the render thread.
     */
    private final AsyncExecutor executor;
    private AsyncResult<BaseMatch> result;
    /**
     * Written on the loader thread and read on the render thread after the task reports done.
     */
    protected Exception error;

    public AsyncLoadingScreen(BaseGame game, DatabaseTables database) {
        super(game);
        this.database = database;
        this.executor = new AsyncExecutor(1);
    }

    @Override
    public void startLoading() {
        // startLoading must run before isLoaded or goToNextScreen, because both dereference
        // result. show() guarantees this order.
        result = executor.submit(new AsyncTask<BaseMatch>() {
            @Override
            public BaseMatch call() {
                HeatSetLoader refereeLoader = database.createHeatSetLoader();
                TrackLoader trackLoader = database.createTrackLoader();
                RulesLoader rulesLoader = database.createRulesLoader();
                CompetitorLoader competitorLoader = database.createTablesHelper();
                LeagueLoader leagueLoader = database.createLeagueLoader();
                LineupLoader lineupLoader = database.createLineupLoader();
                LeagueTeamLoader teamLoader = database.createScriptLoader();

                try {
                    database.prepare();

                    // Each later loader receives earlier ones, so this order is required. For
                    // example, leagues need rules, teams need tracks and leagues, competitors need
                    // teams, and lineups need both teams and competitors.
                    refereeLoader.loadHeatSets();
                    trackLoader.loadTracks();
                    rulesLoader.loadRules(refereeLoader);
                    leagueLoader.loadLeagues(rulesLoader);
                    teamLoader.loadTeams(trackLoader, leagueLoader);
                    competitorLoader.loadCompetitors(trackLoader, teamLoader);
                    lineupLoader.loadLineups(teamLoader, competitorLoader);

                    BaseMatch competition = buildResult(trackLoader, rulesLoader, competitorLoader, leagueLoader, teamLoader, lineupLoader);
                    // prepareSession() also runs on the loader thread. An exception thrown here
                    // leads to the error dialog as well.
                    competition.prepareSession();

                    return competition;
                } catch(Exception e) {
                    error = e;
                    return null;
                }
            }
        });
    }

    @Override
    public void goToNextScreen() {
        // get() would block on an unfinished task. goToNextScreen is reached only after isLoaded
        // returned true, so it returns at once here.
        BaseMatch result = this.result.get();
        // The executor is disposed after its single task, so this screen instance cannot load
        // again.
        this.executor.dispose();

        if(result != null) {
            // Validation and the team logo check happen only when debug is enabled.
            if(DebugFlags.enabled) {
                result.validate();
                session.getFallbackTrack().checkLogos(result.getRules().getLeagueTeams());
            }

            game.showScreen(createScreen(result));
        } else {
            // The dialog text stays empty unless an exception was recorded.
            String msg = "";

            if(error != null) {
                Logger.error("DB reading error", error);
                msg = error.toString();
            }

            // canRetry lets each subclass decide whether the dialog offers a retry.
            game.showScreen(new DatabaseErrorDialog(game, database.getDatabase(), msg, canRetry()));
        }
    }

    @Override
    public boolean isLoaded() {
        return this.result.isDone();
    }

    protected abstract BaseMatch buildResult(TrackLoader trackLoader, RulesLoader rulesLoader, CompetitorLoader competitorLoader, LeagueLoader leagueLoader, LeagueTeamLoader teamLoader, LineupLoader lineupLoader) throws Exception;

    protected abstract Screen createScreen(BaseMatch result);

    protected abstract boolean canRetry();
}

/*
 * Loads the challenge and tutorial data from the main game database and holds the loading screen
 * for at least three seconds. buildResult runs on the loader thread and assembles a TutorialMatch
 * from the base loaders. createScreen then opens either a tutorial competition or the navigator's
 * next screen, depending on a profile flag read in show(). Unlike the career loader, a failure
 * here offers retry.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import com.badlogic.gdx.Screen;

import app.challenge.ChallengeList;
import app.career.load.CompetitorLoader;
import app.career.load.LeagueLoader;
import app.career.load.LeagueTeamLoader;
import app.career.load.LineupLoader;
import app.career.load.RulesLoader;
import app.career.load.TrackLoader;
import app.game.BaseGame;
import app.language.ProfileManager;
import app.match.BaseMatch;
import app.match.TutorialMatch;
import season.loader.DifficultyUnlocker;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;

public class TimedDbLoadingScreen extends AsyncLoadingScreen {
    private final SpeedwayDatabase database3;
    /**
     * Seconds since the screen started rendering, summed from render deltas.
     */
    private float elapsed;
    /**
     * Read from the profile in show(). It is used only in createScreen, which runs later, after
     * loading finishes.
     */
    private boolean careerMode;

    public TimedDbLoadingScreen(BaseGame game, SpeedwayDatabase database) {
        super(game, database);
        this.database3 = database;
    }

    @Override
    public void startLoading() {
        super.startLoading();
        session.getFallbackTrack().load();
        // Five tutorial images are requested alongside the database load and the fallback track.
        session.getPhysicsAssets().loadTutorialImages(5);
    }

    @Override
    public boolean isLoaded() {
        // Every asset must be ready and more than 3 seconds must have passed. Example: if the data
        // is ready after 1.2 s, the screen still waits until elapsed exceeds 3.
        return super.isLoaded() && session.getFallbackTrack().isReady() && session.getPhysicsAssets().isReady() && elapsed > 3f;
    }

    @Override
    protected BaseMatch buildResult(TrackLoader trackLoader, RulesLoader rulesLoader, CompetitorLoader competitorLoader, LeagueLoader leagueLoader, LeagueTeamLoader teamLoader, LineupLoader lineupLoader) throws Exception {
        // The league loader is set to 2022 before the challenge list is built from it.
        leagueLoader.setYear(2022);
        database3.prepare();

        ProfileManager context = game.getContext();
        lineupLoader.bindTeams(teamLoader.getLeagueTeams(), competitorLoader);

        ChallengeList challenges = new DifficultyUnlocker(context, rulesLoader, competitorLoader, trackLoader, teamLoader);

        // Duplicate challenge ids abort the load. The thrown exception is caught by the superclass
        // task and shown in the retryable error dialog.
        if(challenges.hasDuplicateIds())
            throw new Exception("Two challenges have the same id");

        TutorialMatch competition = new TutorialMatch(trackLoader, rulesLoader, competitorLoader, leagueLoader, teamLoader, lineupLoader, challenges);
        // The profile view is populated from the new match, and the match is registered as the
        // connection's profile observer, before it is returned.
        context.getProfile().populateView(competition);
        game.getConnection().setProfileObserver(competition);

        return competition;
    }

    @Override
    protected Screen createScreen(BaseMatch result) {
        TutorialMatch match = (TutorialMatch) result;

        if(careerMode) {
            // The tutorial session's first rider is wrapped as the player and raced at Normal
            // difficulty. The race must have at least one rider.
            Race race = match.createTutorialSession();
            Selector selector = game.getStatistics().wrapPlayer(race.getRiders()[0]);
            RaceSetup setup = race.createAi(Difficulty.Normal, selector);

            return ScreenFactory.startCompetitionScreen(game, match, setup);
        } else {
            return game.getNavigator().createNextScreen(game, match);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // elapsed is updated after super.render, so the isLoaded check in that frame sees the
        // previous total.
        elapsed += delta;
    }

    @Override
    public void show() {
        super.show();
        // The flag is read after super.show() starts loading. This is early enough because
        // createScreen runs only after later frames report loading done.
        careerMode = game.getContext().getProfile().isFastStartAllowed();
    }

    @Override
    protected boolean canRetry() {
        // A failed load here offers a retry button in the error dialog.
        return true;
    }
}

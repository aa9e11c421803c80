package app.language;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.SeasonController;
import app.match.SeasonSimulation;
import app.match.SquadRiderController;
import app.match.TutorialMatch;

import pl.fennoria.speedwaychallenge22.game.screens.ScreenAction;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureListener;
import pl.fennoria.speedwaychallenge22.game.screens.career.CareerHistoryScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.CareerMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.LeagueScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.OptionsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.base.career.SeasonControllerScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TestRideScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MatchSelectionScreen;
import pl.fennoria.speedwaychallenge22.game.screens.online.lobby.RaceMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.start.TimedDbLoadingScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.TeamCareerDatabase;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;

/**
 * Keeps the stack of open screens and creates the game's screens.
 */
public abstract class ScreenManager implements GestureListener {
    /**
     * The last element is the top of the stack.
     */
    private ArrayList<Screen> screens = new ArrayList<>();

    public void addScreen(Screen screen) {
        screens.add(screen);
    }


    public abstract TimedDbLoadingScreen createLoadingScreen(BaseGame game, SpeedwayDatabase loader);

    /**
     * Creates the season controller screen for a season controller, otherwise the career history screen.
     *
     * @param game game
     * @param match season simulation
     * @param team team shown on the screen
     * @return the created screen
     */
    public CareerHistoryScreen createGameScreen(BaseGame game, SeasonSimulation match, Competitor team) {
        // A SeasonController gets its own screen type; every other simulation uses the history
        // screen.
        return match instanceof SeasonController ? new SeasonControllerScreen(game, (SeasonController) match, team) : new CareerHistoryScreen(game, match, team);
    }

    public abstract OptionsScreen createOptionsScreen(BaseGame game);

    public abstract TestRideScreen createTestRideScreen(BaseGame game, BaseMatch match, RaceSetup setup);

    public abstract MatchSelectionScreen createQuickGameScreen(BaseGame game, TutorialMatch match);

    public abstract RaceMenuScreen openSessionScreen(BaseGame game, BaseMatch match, RaceSession map);

    public abstract boolean areArrowsShown();

    public MainMenuScreen createNextScreen(BaseGame game, TutorialMatch match) {
        return new MainMenuScreen(game, match);
    }

    public CareerMenuScreen openCareerScreen(BaseGame game, PlayerCareerDatabase results, SquadRiderController match) {
        return new CareerMenuScreen(game, results, match);
    }

    public LeagueScreen createSeasonScreen(BaseGame game, TeamCareerDatabase results, SeasonController match) {
        return new LeagueScreen(game, results, match);
    }

    public void popScreen() {
        Screen current = peekScreen();
        // Does nothing on an empty stack.
        if (current != null) removeScreen(current);
    }

    public Screen peekScreen() {
        if (screens.size() > 0) return screens.get(screens.size() - 1);
        return null;
    }

    protected void removeScreen(Screen screen) {
        screens.remove(screen);
        // A removed screen is disposed, so it must not be pushed again.
        screen.dispose();
    }

    /**
     * Removes and disposes the top screens, then pushes the new one.
     *
     * @param view screen to push
     * @param count number of screens to remove
     */
    public void replaceScreens(Screen view, int count) {
        // count must not exceed the number of open screens. Past that, peekScreen gives null and
        // dispose fails. A count of 0 only pushes.
        for (int i = 0; i < count; ++i) removeScreen(peekScreen());
        addScreen(view);
    }

    /**
     * Shows the dialog as a fixed, rounded window with this manager as its listener.
     *
     * @param stage stage to show on
     * @param dialog dialog to show
     */
    public void showDialog(Stage stage, GestureEvent dialog) {
        // This manager becomes the listener; onGesture does nothing unless a subclass overrides
        // it.
        dialog.setListener(this);
        dialog.setMovable(false);
        dialog.setResizable(false);
        dialog.setRound(true);
        dialog.show(stage);
    }

    @Override
    public void onGesture(GestureEvent event) {
    }

    public void resetScreens() {
        for (Screen screen : screens) {
            // Screens are visited bottom to top, and only those implementing ScreenAction are notified.
            if (screen instanceof ScreenAction) ((ScreenAction) screen).run();
        }
    }

    public void disposeAll() {
        // Null entries are skipped. The list is cleared afterwards so disposed screens cannot be
        // disposed twice.
        for (Screen screen : screens) if (screen != null) screen.dispose();
        screens.clear();
    }

    public void reset() {
    }

}

package pl.fennoria.speedwaychallenge22.google;

import app.game.BaseGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseCreationScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseUpgradeScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileErrorScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;

/**
 * Plays the phone's part for the game under Robolectric: launches the launcher Activity, stands in
 * for the GL thread (frames), taps buttons by their text and reads what the screen shows.
 */
public final class GameHost {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final BaseGame game;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = FakeGL.of(GL10.class);

    private GameHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        game = (BaseGame) activity.getApplicationListener();
        graphics = (AndroidGraphics) Gdx.graphics;
        Gdx.gl = Gdx.gl20 = FakeGL.of(GL20.class);
        graphics.onSurfaceChanged(gl10, 800, 480);
    }

    /** Starts the app as the phone does: the splash screen comes up and runs the licence check. */
    public static GameHost launch() {
        return new GameHost();
    }

    /**
     * Starts the app at the step after the licence check, by the calls the splash screen makes
     * there: menus, profile, services, the game database check, then the screen it picks.
     */
    public static GameHost launchBehindLicenceCheck() {
        GameHost host = new GameHost();
        BaseGame game = host.game;
        while (!game.getPlatform().isRaceReady()) {
            Thread.yield();
        }
        game.getResources().load();
        game.initializeUi();
        if (!game.getContext().readProfile()) {
            game.getNavigator().reset();
            game.showScreen(new ProfileErrorScreen(game));
            return host;
        }
        game.initializeServices();
        SpeedwayDatabase database = new SpeedwayDatabase(game.getNavigator(), game.getSettings());
        game.getNavigator().reset();
        if (!database.getDatabase().fileExists()) {
            game.showScreen(new DatabaseCreationScreen(game, database));
        } else if (!database.readDbInfo()) {
            game.showScreen(new DatabaseErrorDialog(game, null, game.getTranslator().translate("CannotRunSQLDriver"), true));
        } else if (database.needsCreate()) {
            game.showScreen(new DatabaseUpgradeScreen(game, database));
        } else {
            game.showScreen(database.createScreen(game));
        }
        return host;
    }

    /** Runs frames of 16 ms of the Android clock each, paced so that the loaders' threads keep up. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            graphics.onDrawFrame(gl10);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            sleep(5);
        }
    }

    /** Runs frames until the shown screen is of the given class, at most the given count. */
    public boolean waitFor(Class<?> screenClass, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (screenClass.isInstance(game.getScreen())) {
                return true;
            }
            frames(1);
        }
        return screenClass.isInstance(game.getScreen());
    }

    public Screen screen() {
        return game.getScreen();
    }

    /** The Stage that takes the touches now, or null. */
    public Stage stage() {
        return findStage(Gdx.input.getInputProcessor());
    }

    private static Stage findStage(InputProcessor processor) {
        if (processor instanceof Stage) {
            return (Stage) processor;
        }
        if (processor instanceof InputMultiplexer) {
            for (InputProcessor inner : ((InputMultiplexer) processor).getProcessors()) {
                Stage stage = findStage(inner);
                if (stage != null) {
                    return stage;
                }
            }
        }
        return null;
    }

    /** Texts of the visible labels and buttons on the screen, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        Stage stage = stage();
        if (stage != null) {
            collect(stage.getRoot(), texts);
        }
        return texts;
    }

    private static void collect(Actor actor, List<String> texts) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor instanceof Label && !(actor.getParent() instanceof TextButton)) {
            texts.add(((Label) actor).getText().toString());
        } else if (actor instanceof TextButton) {
            texts.add("[" + ((TextButton) actor).getText() + "]");
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, texts);
            }
        }
    }

    public String describe() {
        Screen screen = screen();
        return (screen == null ? "none" : screen.getClass().getSimpleName()) + ": " + String.join(" | ", texts());
    }

    /** Taps the visible button or label with the given text; false when there is none. */
    public boolean tap(String text) {
        Stage stage = stage();
        Actor target = stage == null ? null : find(stage.getRoot(), text);
        if (target == null) {
            return false;
        }
        Vector2 point = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
        stage.stageToScreenCoordinates(point);
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
        frames(2);
        return true;
    }

    private static Actor find(Actor actor, String text) {
        if (!actor.isVisible()) {
            return null;
        }
        if (actor instanceof TextButton && text.equals(((TextButton) actor).getText().toString())
                || actor instanceof Label && text.equals(((Label) actor).getText().toString())) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isClosing() {
        ShadowLooper.idleMainLooper();
        return activity.isFinishing();
    }

    /** Closes the Activity; a stand-in GL thread answers the backend's pause and destroy. */
    public void close() {
        AtomicBoolean closed = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!closed.get()) {
                graphics.onDrawFrame(gl10);
                sleep(5);
            }
        });
        glThread.start();
        controller.pause().stop().destroy();
        closed.set(true);
        try {
            glThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

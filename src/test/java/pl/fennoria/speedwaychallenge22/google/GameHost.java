package pl.fennoria.speedwaychallenge22.google;

import app.game.BaseGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import onlineserver.StandInServer;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseCreationScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseUpgradeScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileErrorScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceDriver;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.TutorialScreen;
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
        if (Boolean.getBoolean("speedway.server.standin") && standInServer == null) {
            startStandInServer();
        }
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

    /** The stand-in online server started on free local ports, or null. */
    public static StandInServer standInServer;

    /** Starts the stand-in online server on free local ports and points the client at them. */
    public static StandInServer startStandInServer() {
        try {
            standInServer = StandInServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return standInServer;
    }

    /**
     * Deletes the device id and the profile, as on another phone where the game is installed
     * (the game database stays).
     */
    public static void forgetDevice() {
        Gdx.files.local("SpeedwayChallengeDeviceData").delete();
        Gdx.files.local("profile//SpeedwayChallengeProfile").delete();
    }

    /** Runs frames of 16 ms of the Android clock each, paced so that the loaders' threads keep up. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            graphics.onDrawFrame(gl10);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            sleep(5);
        }
    }

    /** One frame of the given length of the Android clock, unpaced (for a race, where no loader runs). */
    public void frame(int millis) {
        graphics.onDrawFrame(gl10);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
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

    /**
     * From the first start's tutorial screen to the main menu: skips the tutorial race and taps
     * through the menu's own tutorial, each step as soon as it shows.
     */
    public boolean toMainMenu() {
        if (!waitFor(TutorialScreen.class, 1500)) {
            return false;
        }
        for (String text : new String[] {"TutorialInfo1", "TutorialInfo2", "TutorialInfo3", "TutorialInfo4", "SkipTutorial",
                "TutorialMainMenuInfo1", "TutorialMainMenuInfo2", "TutorialMainMenuInfo3", "TutorialMainMenuInfo4",
                "TutorialMainMenuInfo5", "TutorialMainMenuInfo6", "TutorialMainMenuInfo_Last"}) {
            for (int frame = 0; !tap(text); frame++) {
                if (frame == 300) {
                    return false;
                }
                frames(1);
            }
        }
        return waitFor(MainMenuScreen.class, 300);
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
        } else if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.List) {
            com.badlogic.gdx.scenes.scene2d.ui.List<Object> list = (com.badlogic.gdx.scenes.scene2d.ui.List<Object>) actor;
            for (Object item : list.getItems()) {
                texts.add("{" + list.toString(item) + "}");
            }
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

    /**
     * Taps the visible button or label with the given text, or else the picture button whose
     * picture is the atlas region of that name; false when there is none. "[abc]" taps only a
     * button, as describe() shows it. "type:abc" types abc
     * into the first empty text field, or else puts it in place of the first field's text.
     */
    public boolean tap(String text) {
        Stage stage = stage();
        if (text.startsWith("type:")) {
            if (type(text.substring(5))) {
                return true;
            }
            Actor field = stage == null ? null : find(stage.getRoot(), actor -> actor instanceof TextField);
            if (field != null) {
                ((TextField) field).setText(text.substring(5));
                frames(2);
            }
            return field != null;
        }
        Actor target = stage == null ? null : find(stage.getRoot(), actor -> showsText(actor, text));
        if (target == null && stage != null) {
            target = find(stage.getRoot(), actor -> showsPicture(actor, text));
        }
        if (target == null && stage != null) {
            com.badlogic.gdx.scenes.scene2d.ui.List<?> list = (com.badlogic.gdx.scenes.scene2d.ui.List<?>) find(stage.getRoot(), actor -> listRow(actor, text) >= 0);
            if (list != null) {
                Vector2 row = list.localToStageCoordinates(new Vector2(list.getWidth() / 2, list.getHeight() - (listRow(list, text) + 0.5f) * list.getItemHeight()));
                stage.stageToScreenCoordinates(row);
                stage.touchDown((int) row.x, (int) row.y, 0, 0);
                stage.touchUp((int) row.x, (int) row.y, 0, 0);
                frames(2);
                return true;
            }
        }
        if (target == null) {
            return false;
        }
        if (scrollIntoView(target)) {
            frames(1);
        }
        Vector2 point = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
        stage.stageToScreenCoordinates(point);
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
        frames(2);
        return true;
    }

    /** Presses the phone's Back key (in a race, where no Stage takes the keys, its input takes it). */
    public void back() {
        InputProcessor input = stage() != null ? stage() : Gdx.input.getInputProcessor();
        input.keyDown(Input.Keys.BACK);
        input.keyUp(Input.Keys.BACK);
        frames(2);
    }

    /** Types the text, key by key, into the first visible empty text field, as the phone's keyboard would. */
    public boolean type(String text) {
        TextField field = stage() == null ? null
                : (TextField) find(stage().getRoot(), actor -> actor instanceof TextField && ((TextField) actor).getText().isEmpty());
        if (field == null) {
            return false;
        }
        stage().setKeyboardFocus(field);
        for (char c : text.toCharArray()) {
            stage().keyTyped(c);
        }
        frames(2);
        return true;
    }

    /**
     * Plays the player's part in a heat once the race screen shows: holds a finger down until the
     * tapes go up, then steers the player's rider round the track until the game leaves the race
     * screens (a stopped heat is ridden again); taps OK on race messages (the tutorial's steps).
     * False when no race screen shows or maxFrames run out first.
     */
    public boolean rideHeat(int maxFrames) {
        return RaceDriver.rideHeat(this, maxFrames);
    }

    /** Taps the stage at the given stage coordinates (for a picture with no text on it). */
    public void tapAt(float x, float y) {
        Stage stage = stage();
        Vector2 point = stage.stageToScreenCoordinates(new Vector2(x, y));
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
        frames(2);
    }

    /** Scrolls each scroll pane that holds the actor until the actor is in view, as a finger would. */
    private static boolean scrollIntoView(Actor target) {
        boolean scrolled = false;
        for (Actor child = target, parent = target.getParent(); parent != null; child = parent, parent = parent.getParent()) {
            if (parent instanceof ScrollPane) {
                Vector2 corner = child == target ? new Vector2() : target.localToActorCoordinates(child, new Vector2());
                ((ScrollPane) parent).scrollTo(corner.x, corner.y, target.getWidth(), target.getHeight());
                ((ScrollPane) parent).updateVisualScroll();
                scrolled = true;
            }
        }
        return scrolled;
    }

    /** The first visible actor, depth first, that the test holds for, or null. */
    private static Actor find(Actor actor, Predicate<Actor> test) {
        if (!actor.isVisible()) {
            return null;
        }
        if (test.test(actor)) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean showsText(Actor actor, String text) {
        return actor instanceof TextButton && (text.equals(((TextButton) actor).getText().toString())
                || text.equals("[" + ((TextButton) actor).getText() + "]"))
                || actor instanceof Label && text.equals(((Label) actor).getText().toString());
    }

    /** A picture button (no text) or an image showing the atlas region of that name. */
    private static boolean showsPicture(Actor actor, String region) {
        Object drawable = actor instanceof Button && !(actor instanceof TextButton) ? ((Button) actor).getStyle().up
                : actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Image ? ((com.badlogic.gdx.scenes.scene2d.ui.Image) actor).getDrawable() : null;
        return drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion() instanceof TextureAtlas.AtlasRegion
                && region.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name);
    }

    /** The index of the item that texts() shows as the text ("{item}") in a list, or -1. */
    private static int listRow(Actor actor, String text) {
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.List) {
            com.badlogic.gdx.scenes.scene2d.ui.List<Object> list = (com.badlogic.gdx.scenes.scene2d.ui.List<Object>) actor;
            for (int i = 0; i < list.getItems().size; i++) {
                if (text.equals("{" + list.toString(list.getItems().get(i)) + "}")) {
                    return i;
                }
            }
        }
        return -1;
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

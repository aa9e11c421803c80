/*
 * First screen shown: it pulses a logo while the platform becomes ready, then prepares the game on
 * a background thread and hands over to the screen that fits the outcome. show() loads the logo
 * and pushes saved volume and language into the platform object. Once isRaceReady() reports true,
 * render() loads resources and submits prepareGame() to a one-thread executor. Later frames poll
 * the AsyncResult and, when it is done, map the result to the game, profile error, database error,
 * upgrade or creation screen. m_database is written by the worker and read by the render thread
 * only after get() returns.
 */
package pl.fennoria.speedwaychallenge22.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

import app.log.Logger;
import app.game.BaseGame;
import app.game.common.AudioManager;
import app.language.GameOptions;
import app.assets.GameResources;

import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseCreationScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseUpgradeScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileErrorScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class InitializingGameScreen implements Screen
{
    /**
     * Outcomes of prepareGame(), each mapped to a follow-up screen in render().
     */
    private enum PreparingGameResult
    {
        OK,
        PROFILE_READING_ERROR,
        DATABASE_READING_ERROR,
        DATABASE_NOT_EXIST,
        DATABASE_NEED_UPGRADE,
        DATABASE_VERSION_READ_ERROR
    }

    private SpriteBatch m_batch;
    private OrthographicCamera m_camera;
    private GameResources m_settings;
    private BaseGame m_game;
    private AsyncExecutor m_executor;
    /**
     * Logo alpha, kept in [0, 1]; m_fadingOut says whether it is currently falling.
     */
    private float m_fadeAlpha;
    private Texture m_logoTexture;
    /**
     * Set on the first ready frame so that loading and task submission happen once.
     */
    private boolean m_loadStarted;
    private AsyncResult<PreparingGameResult> m_loadResult;
    private SpeedwayDatabase m_database;
    private boolean m_fadingOut;

    public InitializingGameScreen(BaseGame game)
    {
        m_batch = new SpriteBatch();
        m_camera = new OrthographicCamera(800.0f, 480.0f);
        m_settings = game.getPlatform();
        m_game = game;
        // One worker thread, so prepareGame() runs off the render thread; only one task is ever
        // submitted.
        m_executor = new AsyncExecutor(1);
    }

    /**
     * Runs on the executor thread. The steps run in order: UI init, then profile reading (stopping
     * on failure), then services, then database checks. A missing database file, or one that
     * reports needsCreate(), leads to a setup screen instead of OK.
     */
    private PreparingGameResult prepareGame()
    {
        Logger.info("Initializing menu screens");
        m_game.initializeUi();
        Logger.info("Reading profile");
        if (!m_game.getContext().readProfile())
        {
            return PreparingGameResult.PROFILE_READING_ERROR;
        }
        Logger.info("Initializing game data");
        m_game.initializeServices();
        // Without available settings no database is opened and m_database stays null; this is
        // reported as a reading error.
        if (m_game.getSettings().isAvailable())
        {
            Logger.info("Retrieving database.");
            m_database = new SpeedwayDatabase(m_game.getNavigator(), m_game.getSettings());
            if (m_database.getDatabase().fileExists())
            {
                m_database.readDbInfo();
                if (m_database.needsCreate())
                {
                    return PreparingGameResult.DATABASE_NEED_UPGRADE;
                }
                else
                {
                    return PreparingGameResult.OK;
                }
            }
            else
            {
                Logger.info("Database not exist!");
                return PreparingGameResult.DATABASE_NOT_EXIST;
            }
        }
        else
        {
            return PreparingGameResult.DATABASE_READING_ERROR;
        }
    }

    @Override
    public void dispose()
    {
        if (m_batch != null)
        {
            m_batch.dispose();
        }
        if (m_logoTexture != null)
        {
            m_logoTexture.dispose();
        }
        if (m_executor != null)
        {
            m_executor.dispose();
        }
    }

    @Override
    public void render(float delta)
    {
        // Pulse the logo between fully transparent and fully opaque
        if (m_fadingOut) {
            m_fadeAlpha -= delta;
        } else {
            m_fadeAlpha += delta;
        }
        // Alpha moves by delta seconds per frame, so each half of the pulse takes about one
        // second; e.g. alpha 0.98 with delta 0.05 becomes 1.03, is clamped to 1 and starts
        // falling.
        if (m_fadeAlpha > 1) {
            m_fadeAlpha = 1;
            m_fadingOut = true;
        } else if (m_fadeAlpha < 0) {
            m_fadeAlpha = 0;
            m_fadingOut = false;
        }
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        m_batch.begin();
        m_batch.setColor(1, 1, 1, m_fadeAlpha / 1);
        // The logo is drawn 200 by 200 world units and centered in the viewport, because resize()
        // places world (0,0) at the bottom-left corner.
        m_batch.draw(m_logoTexture, m_camera.viewportWidth / 2.0f - 100, m_camera.viewportHeight / 2.0f - 100, 200, 200, 0, 0,
                m_logoTexture.getWidth(), m_logoTexture.getHeight(), false, false);
        m_batch.end();

        // Nothing loads until the platform is ready, and the logo keeps pulsing meanwhile.
        if (!m_settings.isRaceReady())
        {
            return;
        }

        if (!m_loadStarted)
        {
            m_loadStarted = true;
            if (!m_game.canPause())
            {
                Gdx.app.exit();
            }
            Logger.info("Initializing fonts");
            // Resources load here on the render thread before the task is submitted, so only the
            // remaining preparation runs in the background.
            m_game.getResources().load();
            m_loadResult = m_executor.submit(new AsyncTask<PreparingGameResult>()
            {
                @Override
                public PreparingGameResult call() {
                    return prepareGame();
                }
            });
        }
        else if (m_loadResult != null && m_loadResult.isDone())
        {
            // isDone() was checked, so get() returns without blocking; an exception thrown inside
            // prepareGame() is rethrown by get() here.
            PreparingGameResult result = m_loadResult.get();
            // The executor has finished its only task and is released before the screen changes.
            m_executor.dispose();
            switch (result)
            {
                case OK:
                {
                    // Only the OK path keeps the navigator as it is; every other outcome resets it
                    // before showing its screen.
                    m_game.showScreen(m_database.createScreen(m_game));
                    break;
                }
                case PROFILE_READING_ERROR:
                {
                    m_game.getNavigator().reset();
                    m_game.showScreen(new ProfileErrorScreen(m_game));
                    break;
                }
                case DATABASE_READING_ERROR:
                case DATABASE_VERSION_READ_ERROR:
                {
                    m_game.getNavigator().reset();
                    SqliteDatabase title = null;
                    String message = m_game.getTranslator().translate("CannotRunSQLDriver");
                    m_game.showScreen(new DatabaseErrorDialog(m_game, title, message, true));
                    break;
                }
                case DATABASE_NEED_UPGRADE:
                {
                    m_game.getNavigator().reset();
                    m_game.showScreen(new DatabaseUpgradeScreen(m_game, m_database));
                    break;
                }
                case DATABASE_NOT_EXIST:
                {
                    m_game.getNavigator().reset();
                    m_game.showScreen(new DatabaseCreationScreen(m_game, m_database));
                    break;
                }
            }
        }
    }

    @Override
    public void resize(int width, int height)
    {
        // Keeps a virtual 800x480 view and widens whichever dimension the window has in excess:
        // 1920x1080 (ratio 1.78) gives 853.3x480, and 1024x768 (ratio 1.33) gives 800x600.
        float baseRatio = 800.0f / 480.0f;
        float providedRatio = (float) width / height;
        if (providedRatio > baseRatio)
        {
            m_camera.viewportHeight = 480.0f;
            m_camera.viewportWidth = 480.0f * providedRatio;
        }
        else if (providedRatio < baseRatio)
        {
            m_camera.viewportHeight = 800.0f / providedRatio;
            m_camera.viewportWidth = 800.0f;
        }
        else
        {
            m_camera.viewportHeight = 480.0f;
            m_camera.viewportWidth = 800.0f;
        }
        // Centering the camera on half the viewport puts world (0,0) at the bottom-left, which the
        // logo placement in render() relies on.
        m_camera.position.set(m_camera.viewportWidth / 2.0f, m_camera.viewportHeight / 2.0f, 0);
        m_camera.update();
        m_batch.setProjectionMatrix(m_camera.combined);
    }

    @Override
    public void show()
    {
        m_logoTexture = new Texture(Gdx.files.internal("graphics/images/fennoriaLogo.jpg"));
        GameOptions config = GameOptions.getInstance();
        AudioManager profile = m_game.getAudioManager();
        profile.setMusicVolume(config.getMusicVolume());
        profile.setSoundVolume(config.getSoundVolume());
        // The sound and music flags passed to the platform are true only when the matching volume
        // read back from the audio manager is above zero.
        m_settings.initialize(config.getLanguage(), profile.getMusicVolume() > 0, profile.getSoundVolume() > 0);
    }

    @Override
    public void hide()
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }
}

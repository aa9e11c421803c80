/*
 * Provides the shared frame for career screens: the constructor builds a 1920x1080 scene2d stage
 * with its fixed top-bar widgets and wires two online callbacks, and the libGDX Screen methods
 * then drive it. show routes input to the stage, starts a fresh action sequence on the feedback
 * label that animates any pending wallet credit into the points counter, and registers the
 * listeners; hide undoes the input routing and removes them. render acts the stage, lets
 * subclasses draw beneath it through drawContent, then draws the stage. Subclasses hook in through
 * onBack, onHeaderClick, drawContent, layoutContent and updateProgress.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.archive.NumberFormatter;
import app.cloudsync.BackupListener;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineListener;
import app.language.PlayerProfile;
import app.language.ProfileManager;
import app.skin.MenuTextures;
import app.match.BaseMatch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.account.EditOnlineProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.CountdownWidget;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * Base for the career screens. It builds a 1920x1080 stage holding a background, a top bar,
 * profile and settings buttons, a points counter, a header, a floating feedback label, an optional
 * back button and an invitation banner. Subclasses with a play action supply layoutContent.
 */
public abstract class BaseScreen implements Screen {
    /**
     * Fixed 1920x1080 virtual stage; every bounds value in this hierarchy is in these units, and
     * FitViewport scales that area to the window while keeping its aspect ratio.
     */
    protected final Stage stage;
    protected BaseMatch model;
    protected final BaseGame game;
    protected Button backButton;
    protected MenuTextures uiFactory;
    protected WidgetFactory widgets;
    protected CountdownWidget progressBar;
    private Label feedbackLabel;
    private Label headerLabel;
    private Button menuButton;
    private Button infoButton;
    /**
     * Registered in show and removed in hide, so invitation scores only reach the screen while it
     * is shown.
     */
    private final OnlineListener resultListener;
    private final BackupListener errorListener;

    protected Translator localizer;
    /**
     * Action chain on the feedback label; it is null until show calls beginActionSequence, and
     * animateValueChange appends to it.
     */
    private SequenceAction sequence;
    private Window invitationWindow;

    public BaseScreen(BaseGame game, BaseMatch model) {
        this(game, model, "");
    }

    public BaseScreen(BaseGame game, BaseMatch model, String title) {
        this(game, model, title, true, true);
    }

    public BaseScreen(BaseGame game, BaseMatch model, String title, boolean showBackButton) {
        this(game, model, title, showBackButton, true);
    }

    /**
     * The translator and textures are fetched first because buildUi and the title use them, and
     * the stage must exist before buildUi adds actors to it; an empty title leaves the header
     * label blank.
     */
    public BaseScreen(BaseGame game, BaseMatch model, String title, boolean showBackButton, boolean addBackground) {
        this.model = model;
        this.game = game;
        localizer = game.getTranslator();
        uiFactory = game.getPlatform().getMenuTextures();
        // Scores are forwarded through Gdx.app.postRunnable so the invitation banner is changed on
        // the render thread, whichever thread delivers the callback.
        resultListener = new NullOnlineListener() {
            @Override
            public void onScoresReceived(final String[] all, final String[] playerInvites, final long[] playerScores) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showInvitations(all, playerInvites, playerScores);
                    }
                });
            }
        };

        // A failed backup shows an info dialog on the render thread; a successful one needs no
        // action.
        errorListener = new BackupListener() {
            @Override
            public void onBackupFailed() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showBackupError();
                    }
                });
            }

            @Override
            public void onBackupSucceeded() {

            }
        };

        widgets = new WidgetFactory(game.getSkin(), localizer);
        // Every key press goes to handleBackKey, whose result tells the stage whether the key was
        // consumed; because super.keyDown is not called, key-down events are not dispatched to
        // actors on this stage.
        stage = new Stage(new FitViewport(1920, 1080)) {
            @Override
            public boolean keyDown(int keyCode) {
                return handleBackKey(keyCode);
            }
        };

        buildUi(addBackground, showBackButton);

        if (title.length() > 0) {
            setTitle(localizer.translate(title));
        }
    }

    private void onBackTouched(InputEvent event, float x, float y, int pointer, int button) {
        onBack();
    }

    private void addBackground() {
        Actor s = uiFactory.getMenuScreenBackgroundImage();
        s.setBounds(0, 0, 1920, 1080);
        stage.addActor(s);
    }

    private void addFeedbackLabel() {
        feedbackLabel = widgets.createXLargeColoredAlignedLabel("", WidgetFactory.WHITE, Align.center);
        feedbackLabel.setSize(400, 150);
        // Fully transparent until animateValueChange fades it in, so the empty label stays unseen.
        feedbackLabel.getColor().a = 0;
        stage.addActor(feedbackLabel);
    }

    private void addInvitationWindow() {
        invitationWindow = widgets.createWindow("");
        invitationWindow.setVisible(false);
        // Lets the banner sit above the stage's top edge, where showInvitations parks it before
        // sliding it in.
        invitationWindow.setKeepWithinStage(false);

        Actor t = widgets.createLargeLabel(localize("OnlineInvitationReceived"));
        t.setColor(WidgetFactory.WHITE);

        invitationWindow.add(t).expand();

        stage.addActor(invitationWindow);
    }

    private void addHeaderButton() {
        Actor s = uiFactory.getMenuScreenLogo();

        Actor close = s;
        close.setBounds(845, 1000, 223, 67);
        close.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onHeaderClick();
            }
        });
        stage.addActor(close);
    }

    private Button addMenuButton() {
        Button b = uiFactory.getProfileButton();
        b.setBounds(1760, 1000, 70, 70);
        b.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                pushScreen(new EditOnlineProfileScreen(game, model));
            }
        });
        stage.addActor(b);
        return b;
    }

    private void addProgressBar() {
        progressBar = widgets.createScpIcon(70);
        progressBar.setBounds(1420, 1000, 262, 70);
        // The store screen skips this listener, so tapping the counter there does not open another
        // store on top of itself.
        if (!(this instanceof StoreScreen2)) {
            progressBar.addListener(new ClickListener() {

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    pushScreen(new StoreScreen2(game));
                }
            });
        }

        stage.addActor(progressBar);
    }

    private Button addInfoButton() {
        Button b = uiFactory.getSettingsButton();
        b.setBounds(1840, 1000, 70, 70);
        b.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pushScreen(game.getNavigator().createOptionsScreen(game));

            }
        });
        stage.addActor(b);
        return b;
    }

    private Label addHeaderLabel() {
        Label l = widgets.createLabel("", WidgetFactory.PALE_TEXT);
        l.setAlignment(Align.left);
        l.setBounds(124, 1000, 700, 70);
        l.setEllipsis(true);
        stage.addActor(l);
        return l;
    }

    private void addTopBar() {
        Actor s = widgets.createTopBar();
        s.setBounds(0, 990, 1920, 90);
        // The bar takes no input, so taps on it fall through to whatever lies below.
        s.setTouchable(Touchable.disabled);
        stage.addActor(s);
    }

    /**
     * Adding order is drawing order: the background goes first so it sits behind everything, and
     * the invitation window goes last so the banner covers the top bar when it slides in.
     */
    private void buildUi(boolean addBackground, boolean showBackButton) {
        if (addBackground) {
            addBackground();
        }

        addTopBar();
        menuButton = addMenuButton();
        infoButton = addInfoButton();
        addHeaderButton();

        addFeedbackLabel();

        addProgressBar();
        headerLabel = addHeaderLabel();

        if (showBackButton) {
            addBackButton();
        }

        addInvitationWindow();
    }

    /**
     * The chain is created before updateProgress because updateProgress queues its animations into
     * it, and only then is it attached to the label; each show therefore replays only the credit
     * pending at that moment.
     */
    protected void beginActionSequence() {
        sequence = new SequenceAction();
        updateProgress();
        feedbackLabel.addAction(sequence);
    }

    protected void unregisterErrorListener() {
        game.getConnection().removeBackupListener(errorListener);
    }

    protected void goBack() {
        game.restartGame();
    }


    protected void replaceScreen(Screen s) {
        game.showScreen(s);
    }

    protected void switchScreen(Screen screen, int transitionType) {
        game.showScreenWithTransition(screen, transitionType);
    }

    protected void setTitle(String title) {
        headerLabel.setText(title);
    }

    protected void showBackupError() {
        showDialog(widgets.createInfoDialog(localize("BackupError")));
    }

    protected void showDialog(GestureEvent screen) {
        game.getNavigator().showDialog(stage, screen);
    }

    protected void pushScreen(Screen screen) {
        game.replaceScreen(screen);
    }

    public void layoutContent() { }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    // Shows the amount in the middle of the screen, then flies it into the given counter.
    protected void animateValueChange(final long value, final String currency, final CountdownWidget button) {
        // Zero amounts queue nothing, so the counter's start is never called for them. The steps
        // run one after another: jump to x=0, y=500 fully opaque, set the text, slide to x=760 in
        // 0.25 s, which centres the 400-wide label on 960, the middle of 1920, hold 1 s, then move
        // onto the counter while fading out over 0.5 s.
        if (Math.abs(value) > 0) {
            SequenceAction parallelAction = new SequenceAction();

            parallelAction.addAction(Actions.moveTo(0, 500, 0));
            parallelAction.addAction(Actions.fadeIn(0));
            // The text is set when the chain reaches this step, not when it is queued; a positive
            // amount such as 1500 SCP gets "+ " before the formatted number and currency, while a
            // negative amount gets no added prefix.
            parallelAction.addAction(new Action() {

                @Override
                public boolean act(float delta) {
                    String val = NumberFormatter.formatThousands(value) + " " + currency;
                    if (value > 0) {
                        val = "+ " + val;
                    }
                    feedbackLabel.setText(val);
                    feedbackLabel.toFront();

                    return true;
                }
            });

            parallelAction.addAction(Actions.moveTo(760, 500, .25f));
            parallelAction.addAction(Actions.delay(1));
            // The target is read from the counter's position now, while the chain is built, so
            // moving the counter later does not change where the label flies.
            parallelAction.addAction(new ParallelAction(
                    Actions.moveTo(button.getX(), button.getY(), 0.5f), Actions.fadeOut(0.5f)));

            // Final step: the label drops behind the other actors and the counter is started, so
            // the counter begins only once the amount has reached it.
            parallelAction.addAction(new Action() {

                @Override
                public boolean act(float delta) {
                    game.getAudioManager().refresh();
                    feedbackLabel.toBack();
                    button.start();
                    return true;
                }
            });

            // Appended to the shared chain, so several calls play one after another rather than
            // all at once.
            sequence.addAction(parallelAction);
        }
    }

    protected void drawContent(float delta) {
    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
    }

    public void onBack() {
        game.restartGame();
    }

    protected void onHeaderClick() {
    }

    @Override
    public void hide() {
        // Mirrors show: input routing is cleared and both listeners are removed, so a hidden
        // screen stops receiving scores and backup results.
        Gdx.input.setInputProcessor(null);
        game.getOnlineManager().removeListener(resultListener);
        unregisterErrorListener();
    }

    protected void addBackButton() {
        backButton = widgets.createReturnButton();
        backButton.setBounds(0, 92, 84, 174);
        backButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBackTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(backButton);
    }

    protected MenuTextures getUiFactory() {
        return game.getPlatform().getMenuTextures();
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        // The counter is updated by hand each frame in addition to stage.act.
        progressBar.update(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // drawContent runs after the clear and before stage.draw, so anything a subclass draws
        // there appears beneath the stage's actors.
        drawContent(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera so the 1920x1080 area stays centred after a resize.
        stage.getViewport().update(width, height, true);
    }

    protected String localize(String text) {
        return localizer.translate(text);
    }

    @Override
    public void show() {
        // Input goes to the stage, and the Back key is caught so handleBackKey can map it to
        // onBack instead of the platform handling it.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);

        // Runs before the listeners are registered; it resets the animation chain and queues the
        // pending credit.
        beginActionSequence();

        game.getOnlineManager().addListener(resultListener);
        game.getConnection().addBackupListener(errorListener);
    }

    protected void hideTopButtons() {
        infoButton.setVisible(false);
        menuButton.setVisible(false);
    }

    protected void showInvitations(final String[] all, String[] playerInvites, long[] playerScores) {
        // An empty invitation list marks the player as not in a race and leaves the banner alone;
        // any non-empty list marks them as in one.
        if (playerInvites.length == 0) {
            game.getOnlineManager().setInRace(false);
            return;
        }

        game.getOnlineManager().setInRace(true);

        // If the banner is still animating, a new batch does not restart it, although the race
        // flag above is still updated.
        if (invitationWindow.hasActions()) {
            return;
        }

        // Starts at y=1080, just above the visible area; moving down 100 in 1 s shows it at 980 to
        // 1080, it stays 3 s, moves back up in 1 s and is hidden, about 5 s in all.
        invitationWindow.setBounds(310, 1080, 1300, 100);

        VisibleAction action1 = new VisibleAction();
        action1.setVisible(true);
        MoveByAction action2 = new MoveByAction();
        action2.setAmountY(-100);
        action2.setDuration(1);

        MoveByAction action3 = new MoveByAction();
        action3.setAmountY(100);
        action3.setDuration(1);

        VisibleAction action4 = new VisibleAction();
        action4.setVisible(false);

        SequenceAction sequence = new SequenceAction(action1, action2, new DelayAction(3), action3, action4);

        invitationWindow.addAction(sequence);
    }

    protected boolean handleBackKey(int code) {
        // Only the Back key is consumed; returning false for any other key leaves it unhandled.
        if (code == Input.Keys.BACK) {
            onBack();
            return true;
        }

        return false;
    }

    protected void updateProgress() {
        ProfileManager profile = game.getContext();
        // Nothing is animated when there is no profile or the player is not signed in.
        if (profile != null && profile.isSignedIn()) {
            PlayerProfile player = profile.getProfile();
            long pending = player.takePendingCredit();
            // The counter gets the balance before and after the pending credit, for example 1200
            // with 200 pending gives 1000 and 1200, and the fly-in animation starts it once it
            // arrives.
            progressBar.setValues(player.getWalletBalance() - pending, player.getWalletBalance());
            animateValueChange(pending, "SCP", progressBar);
        }
    }
}

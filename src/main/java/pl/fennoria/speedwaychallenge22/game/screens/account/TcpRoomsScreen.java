/*
 * An online menu screen with a scene2d widget layout in front of a rotating 3D garage scene of a
 * bike and a rider. The constructor builds the widgets and then the renderer. show() registers the
 * online listener, sends the language, refreshes the connection status and starts loading skin
 * assets. render() updates the ping display every frame and applies skin materials once the assets
 * report ready. hide() undoes the registration and pinging. Listener callbacks are posted to the
 * render thread. When the profile's reward is not yet claimed, a tutorial overlay is stepped
 * through by clicks, lifting one widget group at a time above it.
 */
package pl.fennoria.speedwaychallenge22.game.screens.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.archive.Callback;
import app.archive.SkinCatalog;
import app.archive.SkinItem;
import app.assets.GameResources;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import app.client.shared.game.cloudsync.ProgressMath;
import app.cloudsync.RankingModel;
import app.game.BaseGame;
import app.language.GameOptions;
import app.match.TutorialMatch;
import app.match.settings.ClientSettings;

import java.util.Map;

import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge22.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge22.core.model.common.SkinItemStats;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.BikeSkinScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.StoreScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.career.TeamSettingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.OnlineLobbyScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialText;
import pl.fennoria.speedwaychallenge22.game.screens.start.RestoreProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.AvatarActor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * Screen state is split between scene2d actors added to the inherited stage and a
 * ModelSceneManager drawn after them in drawContent.
 */
public class TcpRoomsScreen extends BaseScreen {

    private Button challengeButton;

    private Button tournamentButton;

    /**
     * Rewritten every frame in render with the ping in ms; red while latency is not below the
     * client's threshold.
     */
    private Label pingLabel;

    /**
     * Shows the first value from onRankUpdated; starts as "-" until the first update arrives.
     */
    private Label leftCountLabel;

    private Label rightCountLabel;

    /**
     * Visible only while refreshStatus finds the client disconnected; it frames statusLabel.
     */
    private Window statusWindow;

    private Label statusLabel;

    /**
     * Range 0..1; values always come from ProgressMath.toProgress, either directly or frame by
     * frame from animateScore.
     */
    private ProgressBar progressBar3;

    private Label progressLabel;

    private AvatarActor avatar;

    /**
     * hintLabel, overlayWindow and clickCatcher exist only when createOverlay ran, so updateZOrder
     * and hideOverlay must only be reached through the tutorial path.
     */
    private Label hintLabel;

    private Window overlayWindow;

    private Window clickCatcher;

    /**
     * rankIconA, rankIconB and rankIconC are set as side effects of the three count/ping label
     * factories and are lifted together in tutorial step 10.
     */
    private Image rankIconA;

    private Image rankIconB;

    private Image rankIconC;

    private final TutorialMatch screenState;

    private final ModelSceneManager sceneManager;

    /**
     * playerScene and secondScene are assigned inside createRenderer while being added to the
     * manager.
     */
    private Scene playerScene;

    private Scene secondScene;

    /**
     * Set by onLoaded; render clears it and applies materials on the first frame the particle
     * assets report ready, so materials are applied once per show.
     */
    private boolean pendingRefresh;

    /**
     * Tutorial step. It is 0 before the overlay exists; createOverlay's first advance makes it 1,
     * and clicks stop advancing it at 13.
     */
    private int counter;

    /**
     * Only assigned when the overlay is built; read by the delayed runnable in advanceCounter.
     */
    private TutorialText textProvider;

    /**
     * Holds the text from the last chat callback; openChallenge passes its text on to
     * TeamSettingsScreen.
     */
    private Label opponentNameLabel;

    private ButtonWithText rankingButton;

    private ButtonWithText friendsButton;

    private ButtonWithText checkButton;

    private ButtonWithText rankingsButton;

    private final GameResources resources;

    private final OnlineClient onlineService;

    /**
     * Created once so that the same instance is added in show and removed in hide.
     */
    private final NullOnlineListener onlineListener;

    public TcpRoomsScreen(BaseGame game, TutorialMatch screenState) {
        super(game, screenState, "TcpRooms", true, false);
        this.screenState = screenState;

        // resources and onlineService must be set before buildLayout, because the widget factories
        // load icons through resources.
        this.resources = this.game.getPlatform();
        this.onlineService = this.game.getOnlineManager();
        this.onlineListener = createOnlineListener();

        // Widgets are built before the renderer; sceneManager is still null here, which is fine
        // because only render-time code reads it.
        buildLayout();

        this.sceneManager = createRenderer();
    }

    private void enableButtons() {
        setButtonsDisabled(false);
    }

    /**
     * Steps the tutorial. The hint is cleared at once, the label height shrinks to 40 and grows
     * back to 420 over 1 s, and only then the step text appears. The runnable reads counter when
     * it runs, so a click during the animation shows the newer step's text. Z-order changes happen
     * immediately, not after the animation.
     */
    private void advanceCounter() {
        this.counter++;

        this.hintLabel.setText("");

        this.hintLabel.addAction(new SequenceAction(Actions.sizeTo(hintLabel.getWidth(), 40.0F, 0.5F), Actions.sizeTo(hintLabel.getWidth(), 420F, 0.5F), Actions.run(new Runnable() {

            @Override
            public void run() {
                hintLabel.setText(textProvider.tutorialMainMenuOnline(counter));
            }

        })));

        updateZOrder(counter);
    }

    private void hideOverlay() {
        this.overlayWindow.setVisible(false);
        this.clickCatcher.setVisible(false);
        this.hintLabel.setVisible(false);
    }

    /**
     * Actors are added in order, so later ones draw above earlier ones. The card is added first
     * and is untouchable so it never swallows clicks meant for the buttons on it. The tutorial
     * overlay and click catcher come last so they sit above everything.
     */
    private void buildLayout() {
        Actor cardWindow = widgets.createDefaultWindow("");
        cardWindow.setTouchable(Touchable.disabled);
        cardWindow.setBounds(107, 530, 741, 420);
        stage.addActor(cardWindow);

        avatar = createAvatar(127, 710);

        challengeButton = createChallengeButton(400, 730);

        tournamentButton = createTournamentButton(630, 730);

        opponentNameLabel = createTextLabel(cardWindow.getX(), 610, cardWindow.getWidth(), 100f);

        // The card is x=107, width 741, so this passes x=112 and width 731. createProgressBar then
        // widens the height and trims the sides to the final bounds.
        progressBar3 = createProgressBar(cardWindow.getX() + 5, 540, cardWindow.getWidth() - 10, 80f);

        progressLabel = createProgressLabel(progressBar3);

        rankingButton = createRankingButton();

        friendsButton = createFriendsButton();

        checkButton = createInvitationsButton();

        rankingsButton = createRankingsButton();

        statusWindow = createWindow();
        statusLabel = createStatusLabel(statusWindow);

        leftCountLabel = createRankIconLabel();

        rightCountLabel = createCountLabel();

        pingLabel = createPingLabel();

        // All six buttons must already exist. They stay disabled until refreshStatus sees a
        // connection.
        disableButtons();

        if (!this.game.getContext().getProfile().isRewardClaimed()) {

            this.textProvider = this.game.createMatchScreen(this.localizer);

            createOverlay();
        }
    }

    /**
     * Joining the queue is refused with a dialog when latency is too high. Otherwise joinQueue's
     * returned message is handed to the lobby screen.
     */
    private void openRanking() {

        if (onlineService.isLatencyBelowThreshold()) {
            UserMessage message = onlineService.joinQueue(game.getStatistics(), model.getSeason());
            pushScreen(new OnlineLobbyScreen(game, model, message));
        } else {
            showDialog(widgets.createLargeDialog(localize("ConnectionTooSlow")));
        }
    }

    /**
     * Equips bike and rider skin items on the particle assets and starts loading. The actual
     * material swap waits for render to see isReady, via pendingRefresh.
     */
    private void onLoaded() {
        final ClientSettings clientSettings = game.getContext();

        applySkins(clientSettings.getBikeSkin());

        applySkins(clientSettings.getRiderSkin());

        resources.getParticleAssets().load();

        this.pendingRefresh = true;
    }

    private void applySkins(SkinItemStats stats) {

        // Entries with a null item are skipped, so item types without an equipped skin do nothing.
        final Map<UserSkinItemType, SkinItem> items = SkinCatalog.buildItems(stats);

        for (Map.Entry<UserSkinItemType, SkinItem> e : items.entrySet()) {
            final SkinItem item = e.getValue();

            if (item != null) {
                item.onEquip(this.resources.getParticleAssets());
            }
        }
    }

    /**
     * When the ranking model says it is animating, the bar counts from the current score to the
     * target and finish() is called right after scheduling the animation. Otherwise the bar and
     * label jump straight to the target. The avatar always ends with the target score, and the
     * user name is kept as its user object for openChallenge.
     */
    private void showStatus(int userId, String text, String userName) {
        opponentNameLabel.setText(text);

        final RankingModel rankingModel = this.onlineService.getRanking();

        int ranking = rankingModel.getTargetScore();

        if (rankingModel.isAnimating()) {
            animateScore(userName, rankingModel.getCurrentScore(), ranking);

            rankingModel.finish();

        } else {

            progressBar3.setValue(ProgressMath.toProgress(ranking));

            progressLabel.setText(Integer.toString(ranking));
        }

        avatar.updateScore(ranking, userName);

        avatar.setUserObject(userName);
    }

    /**
     * n is just above the overlay and b just below it, recomputed from the overlay's current index
     * on each call. Each step lifts the next widget group above the dim layer and drops the
     * previous one back. For example, step 3 lifts the challenge button and drops the name label
     * and avatar lifted in step 2. Steps 1 and 12 have no case, so nothing moves.
     */
    private void updateZOrder(final int i) {
        final int n = overlayWindow.getZIndex() + 1;
        final int b = overlayWindow.getZIndex() - 1;
        switch (i) {

        case 2:
            avatar.setZIndex(n);
            opponentNameLabel.setZIndex(n);
            break;

        case 3:
            challengeButton.setZIndex(n);
            opponentNameLabel.setZIndex(b);
            avatar.setZIndex(b);
            break;

        case 4:
            challengeButton.setZIndex(b);
            tournamentButton.setZIndex(n);
            break;

        case 5:
            tournamentButton.setZIndex(b);
            progressLabel.setZIndex(n);
            break;

        case 6:
            progressLabel.setZIndex(b);
            rankingButton.setZIndex(n);
            break;

        case 7:
            rankingButton.setZIndex(b);
            rankingsButton.setZIndex(n);
            break;

        case 8:
            rankingsButton.setZIndex(b);
            friendsButton.setZIndex(n);

            break;
        case 9:
            friendsButton.setZIndex(b);
            checkButton.setZIndex(n);
            break;

        case 10:

            checkButton.setZIndex(b);

            rankIconA.setZIndex(n);
            rankIconB.setZIndex(n);
            rankIconC.setZIndex(n);

            break;

        case 11:
            rankIconA.setZIndex(b);
            rankIconB.setZIndex(b);
            rankIconC.setZIndex(b);
            break;

        // The final step removes all three tutorial actors and records the reward as claimed in
        // the context.
        case 13:
            // disable overlay
            hideOverlay();

            // reset back
            this.game.getContext().markRewardClaimed();
            break;
        }
    }

    /**
     * The invitations button's checked state mirrors whether the client reports being in a race.
     */
    private void syncCheckbox() {

        if (this.onlineService.isInRace()) {
            this.checkButton.setChecked(true);

        } else {
            this.checkButton.setChecked(false);
        }
    }

    /**
     * For each skin item type, looks up the model material by that type's material key. Materials
     * absent from this model and null items are skipped. A null attribute clears the whole
     * material rather than leaving the previous one.
     */
    private void applyMaterials(final SkinItemStats stats, final Scene scene) {
        for (Map.Entry<UserSkinItemType, SkinItem> e : SkinCatalog.buildItems(stats).entrySet()) {
            final Attributes material = scene.modelInstance.getMaterial(e.getKey().getMaterialKeyName());

            if (material != null) {

                final SkinItem asset = e.getValue();

                if (asset != null) {

                    final Attribute inAttribute = asset.createAttribute(sceneManager, this.resources.getParticleAssets());

                    if (inAttribute != null) {
                        material.set(inAttribute);

                    } else {
                        material.clear();
                    }
                }
            }
        }
    }

    /**
     * The bike skin goes to the motorbike model and the rider skin to the rider model. The face
     * texture is set last, so it wins over any rider item that touched the face material.
     */
    private void applyAllMaterials() {
        final ClientSettings settings = game.getContext();

        applyMaterials(settings.getBikeSkin(), playerScene);

        applyMaterials(settings.getRiderSkin(), secondScene);

        applyFaceTexture(sceneManager, secondScene);
    }

    private void updateCounters(int me, int others) {
        leftCountLabel.setText(Integer.toString(me));
        rightCountLabel.setText(Integer.toString(others));
    }

    /**
     * An empty status message is shown as empty without going through translation. When connected,
     * the error window hides, the buttons enable, the checkbox syncs, local user and server stats
     * are requested and pinging starts. Otherwise the window shows and the buttons disable. This
     * runs from show and again whenever the server closes.
     */
    private void refreshStatus() {
        final String s = onlineService.getStatusMessage();

        String t = (s.length() == 0 ? "" : localizer.translate(s));

        statusLabel.setText(t);

        if (onlineService.isConnected()) {
            statusLabel.setColor(WidgetFactory.ACCENT);
            statusWindow.setVisible(false);

            enableButtons();

            syncCheckbox();

            onlineService.requestLocalUser();

            onlineService.requestServerStats();

            // starts pinging
            this.onlineService.startPinging();

        } else {
            statusLabel.setColor(Color.WHITE);
            statusWindow.setVisible(true);

            disableButtons();
        }
    }

    private void setButtonsDisabled(final boolean disabled) {
        this.rankingsButton.setDisabled(disabled);
        this.checkButton.setDisabled(disabled);
        this.friendsButton.setDisabled(disabled);
        this.rankingButton.setDisabled(disabled);
        this.challengeButton.setDisabled(disabled);
        this.tournamentButton.setDisabled(disabled);
    }

    /**
     * Replaces the rider's face material attribute with a diffuse texture built from the particle
     * assets' face texture.
     */
    private void applyFaceTexture(ModelSceneManager manager, final Scene scene) {
        // get face
        final TextureAttribute face = manager.createDiffuseTextureAttribute(resources.getParticleAssets().faceTexture());

        // apply to the node
        scene.modelInstance.getMaterial(UserSkinItemType.FACE.getMaterialKeyName()).set(face);
    }

    /**
     * A 30° perspective camera sized to the stage, at (-1.3, 2, 6) looking at (-1.3, 1, 0), so it
     * tilts slightly downward. The near/far range 0.1..20 covers the garage models; drawContent
     * later orbits it around the origin.
     */
    private Camera createCamera() {
        final PerspectiveCamera camera = new PerspectiveCamera(30.0F, stage.getWidth(), stage.getHeight());
        camera.position.set(-1.3F, 2.0F, 6.0F);
        camera.lookAt(-1.3F, 1.0F, 0.0F);
        camera.near = 0.1F;
        camera.far = 20.0F;
        camera.update();

        return camera;
    }

    /**
     * Opens invitations only when online mode is enabled; otherwise shows the dialog that offers
     * the store.
     */
    private void openInvitations() {

        if (game.isOnlineEnabled()) {

            pushScreen(new InvitationScreen(game, screenState));

        } else {
            showOnlineDisabled();
        }
    }

    /**
     * Two choices: "Store" pushes the store screen, and "Cancel" has a null callback, so choosing
     * it only dismisses the dialog.
     */
    private void showOnlineDisabled() {
        showDialog(widgets.createDefaultChoiceDialog(localize("OnlineModeDisabled"), new String[] { localize("Store"), localize("Cancel") }, new Callback[] {

                new Callback() {

                    @Override
                    public void execute() {
                        pushScreen(new StoreScreen2(game));
                    }

                },

                null

        }));
    }

    private void openRankings() {
        pushScreen(new OnlineRankingScreen(game, screenState, OnlineRankingType.ALL_TIME));
    }

    /**
     * Moves the score 5 points per second toward end. For example, 100 → 90 shows 95 after 1 s and
     * stops at 90 after 2 s. Returning true removes the action. The label and the bar both show
     * the value clamped to end.
     */
    private void animateScore(final String name, final int start, final int end) {
        this.progressBar3.addAction(new Action() {
            private float elapsed;

            @Override
            public boolean act(float delta) {
                this.elapsed += delta;

                // The direction is fixed by start and end. With start == end the count is clamped
                // on the first frame and the action finishes at once.
                final boolean flag = start > end;
                float offset = (flag ? -1.0F : 1.0F) * (this.elapsed * 5.0f);
                // The cast truncates, so the shown value changes only every 0.2 s. For example,
                // after 0.1 s the offset is 0.5 and the value is still start; after 0.2 s it is 1.
                int c = start + (int) offset;

                if (((!flag && c > end) || (flag && c < end))) {
                    c = end;
                }

                boolean isFinished = (c == end);

                progressLabel.setText(Integer.toString(c));

                // Each time updateScore returns true, the avatar pulses to 1.5× and back over 0.4
                // s. The pulse is centred because createAvatar sets the origin to the middle.
                if (avatar.updateScore(c, name)) {
                    avatar.addAction(Actions.sequence(Actions.scaleTo(1.5F, 1.5F, 0.2F), Actions.scaleTo(1.0F, 1.0F, 0.2F)));
                }

                float progress = ProgressMath.toProgress(c);

                progressBar3.setValue(progress);

                return isFinished;
            }
        });
    }

    /**
     * The directional light is normalized from (1, -3, 0), so it points mostly downward. Both
     * scene fields are assigned here as their scenes are added.
     */
    private ModelSceneManager createRenderer() {

        final ModelSceneManager manager = game.createScreen(0);

        manager.applyDirectionalLight(Color.WHITE, new Vector3(1.0f, -3.0f, 0.0f).nor());

        manager.addScene(playerScene = createMainScene());

        manager.addScene(secondScene = createSecondScene());

        manager.setCamera(createCamera());

        return manager;
    }

    /**
     * Each callback only posts work through Gdx.app.postRunnable, so widget updates run on the
     * rendering thread whatever thread the client calls from.
     */
    private NullOnlineListener createOnlineListener() {
        return new NullOnlineListener() {

            @Override
            public void onServerClosed() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        refreshStatus();
                    }
                });
            }

            @Override
            public void onRankUpdated(final int left, final int right) {

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        updateCounters(left, right);
                    }
                });
            }

            @Override
            public void onChatReceived(final int userId, final String text, final String userName) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showStatus(userId, text, userName);
                    }
                });
            }

        };
    }

    /**
     * Besides returning the label, stores the icon as rankIconB. The label sits 20 px right of the
     * icon: 1321 + 70 + 20 = 1411, width 130.
     */
    private Label createCountLabel() {

        final Image image1 = resources.getShaderAssets().getOnlineCompetitionsCountIcon();

        image1.setBounds(1321, 5, 70, 80);

        stage.addActor(image1);

        this.rankIconB = image1;

        Label label = this.widgets.createLabelWithColor("-", WidgetFactory.WHITE);

        label.setAlignment(Align.center, Align.left);

        label.setBounds(image1.getX() + image1.getWidth() + 20, image1.getY(), 130, image1.getHeight());
        stage.addActor(label);
        return label;
    }

    private ButtonWithText createFriendsButton() {

        ButtonWithText button = this.widgets.createButtonWithText(localize("OnlineButtonFriendsGame"), uiFactory.getOnlineFriendsGameButtonStyle());

        button.setBounds(485, 4, 174, 174);

        // Each button listener calls super.touchUp first and then its action; EnabledClickListener
        // is the shared base for all five screen buttons.
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openFriendsGame();
            }
        });

        stage.addActor(button);
        return button;
    }

    private Button createTournamentButton(float x, float y) {
        Button button = uiFactory.createTournamentButton();
        button.setBounds(x, y, 174, 174);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openTournament();
            }
        });
        stage.addActor(button);
        return button;
    }

    private Button createChallengeButton(float x, float y) {
        Button button = uiFactory.createChallengeButton();
        button.setBounds(x, y, 174, 174);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openChallenge();
            }

        });

        stage.addActor(button);
        return button;
    }

    /**
     * Friends games go to RestoreProfileScreen with a null third argument and true; they are gated
     * on online mode like invitations.
     */
    private void openFriendsGame() {

        if (game.isOnlineEnabled()) {
            pushScreen(new RestoreProfileScreen(game, screenState, null, true));

        } else {
            showOnlineDisabled();
        }
    }

    /**
     * Insets the label 25 px left and right and 5 px top and bottom inside the window, giving 132,
     * 285, 691×230 for the status window, and wraps long messages.
     */
    private Label createStatusLabel(Window card) {
        Label label = this.widgets.createNormalColoredLabel("", WidgetFactory.WHITE);

        label.setBounds(card.getX() + 25, card.getY() + 5, card.getWidth() - 50, card.getHeight() - 10);
        label.setAlignment(Align.center, Align.center);
        label.setWrap(true);
        stage.addActor(label);
        return label;
    }

    private ButtonWithText createRankingButton() {
        ButtonWithText button = this.widgets.createButtonWithText(localize("OnlineButtonRankingGame"), uiFactory.getOnlineRankingGameButtonStyle());
        button.setBounds(107, 4, 174, 174);

        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openRanking();
            }
        });

        stage.addActor(button);
        return button;
    }

    private Label createTextLabel(float x, float y, float w, float h) {
        final Label label = this.widgets.createNormalAlignedLabel("", Align.center);
        label.setEllipsis(true);
        label.setAlignment(Align.center);
        label.setBounds(x, y, w, h);

        stage.addActor(label);
        return label;
    }

    private Scene createMainScene() {

        final SceneAsset asset = this.resources.getModelAssets().getGarageMoto();
        final Scene scene = new Scene(asset.scene);

        return scene;
    }

    /**
     * Icon at x=1600 width 80, so the ping label starts at 1700. The icon is kept as rankIconC for
     * the tutorial.
     */
    private Label createPingLabel() {
        final Image image1 = this.resources.getShaderAssets().getOnlinePingIcon();
        image1.setBounds(1600, 5, 80, 80);

        stage.addActor(image1);

        this.rankIconC = image1;

        Label label = this.widgets.createLabelWithColor("-", WidgetFactory.WHITE);
        label.setAlignment(Align.center, Align.left);

        label.setBounds(image1.getX() + image1.getWidth() + 20, image1.getY(), 130, image1.getHeight());
        stage.addActor(label);
        return label;
    }

    private Label createProgressLabel(ProgressBar progressBar) {
        Label l = this.widgets.createNormalColoredLabel("-", WidgetFactory.WHITE);
        l.setBounds(progressBar.getX(), progressBar.getY(), progressBar.getWidth(), progressBar.getHeight());
        l.setAlignment(Align.center, Align.center);
        stage.addActor(l);
        return l;
    }

    /**
     * The bar has steps of 0.0001 across 0..1. Its bounds extend 11 px below and 10 px above the
     * requested rectangle and are 6 px narrower on each side. The requested 112, 540, 731×80
     * becomes 118, 529, 719×101.
     */
    private ProgressBar createProgressBar(float x, float y, float width, float height) {
        ProgressBar bar = widgets.createDefaultProgressBar(0, 1, 0.0001F, false);
        bar.setBounds(x + 6, y - 11, width - 12, height + 21);
        stage.addActor(bar);

        return bar;
    }

    /**
     * Placed under the card area and hidden until refreshStatus finds no connection.
     */
    private Window createWindow() {
        Window window = this.widgets.createOnlineErrorWindow();
        window.setBounds(107, 280, 741, 240);
        window.setVisible(false);

        stage.addActor(window);
        return window;
    }

    /**
     * The cap and number nodes are removed from the rider instance's node list by identity, so the
     * garage rider is drawn without them.
     */
    private Scene createSecondScene() {
        final SceneAsset asset = this.resources.getModelAssets().getGarageRider();
        final Scene scene = new Scene(asset.scene);

        final ModelInstance instance = scene.modelInstance;
        final Node cap = instance.getNode(UserSkinItemType.CAP.getKeyName());
        final Node number = instance.getNode(UserSkinItemType.NUMBER.getKeyName());

        instance.nodes.removeValue(cap, true);
        instance.nodes.removeValue(number, true);

        return scene;
    }

    private ButtonWithText createInvitationsButton() {
        ButtonWithText button = this.widgets.createButtonWithText(localize("OnlineButtonInvitations"), uiFactory.getOnlineInvitationsButtonStyle());
        button.setBounds(674, 49, 174, 174);

        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openInvitations();
            }
        });

        stage.addActor(button);
        return button;
    }

    private ButtonWithText createRankingsButton() {
        ButtonWithText button = this.widgets.createButtonWithText(localize("OnlineButtonRankings"), uiFactory.getOnlineShowRankingButtonStyle());
        button.setBounds(296, 49, 174, 174);

        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openRankings();
            }
        });
        stage.addActor(button);
        return button;
    }

    /**
     * The overlay fills the stage and ignores touches. The transparent click catcher is added
     * after it and on top of everything. Returning true from touchDown is what makes scene2d
     * deliver the matching touchUp, which advances the tutorial. The closing advanceCounter shows
     * step 1.
     */
    private void createOverlay() {

        this.overlayWindow = this.widgets.createTutorialWindow();

        this.overlayWindow.setFillParent(true);
        this.overlayWindow.setTouchable(Touchable.disabled);
        this.stage.addActor(this.overlayWindow);

        this.hintLabel = this.widgets.createXLargeSolidBorderedAlignedLabel("", WidgetFactory.WHITE, Align.center);
        this.hintLabel.setWrap(true);
        this.hintLabel.setBounds(900, 530, 940, 420);
        this.stage.addActor(this.hintLabel);

        this.clickCatcher = this.widgets.createTransparentWindow("");
        this.clickCatcher.setFillParent(true);

        this.clickCatcher.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // Stops at 13; by then step 13 has already hidden the catcher itself.
                if (counter < 13) {
                    advanceCounter();
                }
            }
        });

        stage.addActor(this.clickCatcher);

        advanceCounter();
    }

    /**
     * The origin at the centre makes the score pulse in animateScore scale around the middle of
     * the 220×220 avatar.
     */
    private AvatarActor createAvatar(float x, float y) {
        final AvatarActor avatar = new AvatarActor(this.resources.getShaderAssets());
        avatar.setBounds(x, y, 220.0f, 220.0f);
        avatar.setOrigin(avatar.getWidth() / 2.0f, avatar.getHeight() / 2.0f);
        stage.addActor(avatar);
        return avatar;
    }

    /**
     * Icon 54 px wide at x=1042, so the label starts at 1042 + 54 + 20 = 1116. The icon is kept as
     * rankIconA.
     */
    private Label createRankIconLabel() {

        final Image image1 = this.resources.getShaderAssets().getOnlinePlayersCountIcon();

        image1.setBounds(1042, 5, 54, 80);

        stage.addActor(image1);

        this.rankIconA = image1;

        Label label = this.widgets.createLabelWithColor("-", WidgetFactory.WHITE);
        label.setAlignment(Align.center, Align.left);

        label.setBounds(image1.getX() + image1.getWidth() + 20, image1.getY(), 130, image1.getHeight());
        stage.addActor(label);

        return label;
    }

    private void disableButtons() {
        setButtonsDisabled(true);
    }

    private void openTournament() {
        this.pushScreen(new BikeSkinScreen(this.game, this.screenState, this.game.getContext()));
    }

    /**
     * The opponent name is the user object stored by showStatus, or an empty string if no chat
     * update has arrived yet.
     */
    private void openChallenge() {
        String opponentName = null;
        if (this.avatar.getUserObject() != null) {
            opponentName = this.avatar.getUserObject().toString();
        } else {
            opponentName = "";
        }

        this.pushScreen(new TeamSettingsScreen(this.game, this.screenState, this.game.getContext(), this.opponentNameLabel.getText().toString(), opponentName));
    }

    /**
     * The 3D manager is disposed before the menu models are unloaded, then the base screen.
     */
    @Override
    public void dispose() {
        this.sceneManager.dispose();

        resources.unloadMenuModels();

        super.dispose();
    }

    @Override
    public void onBack() {
        super.onBack();

        this.game.getPlatform().stopTrack();
    }

    /**
     * The camera orbits the world Y axis through the origin at 10° per second, so one full turn
     * takes 36 s. Only the depth buffer is cleared, keeping colour, so the 3D scene depth-tests
     * only against itself on top of what was already drawn.
     */
    @Override
    protected void drawContent(float delta) {
        super.drawContent(delta);

        sceneManager.camera.rotateAround(Vector3.Zero, Vector3.Y, 10f * delta);
        sceneManager.camera.update();

        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        sceneManager.update(delta);
        sceneManager.render();
    }

    @Override
    public void hide() {
        // Undoes show: stops the pinging begun in refreshStatus and detaches the listener so
        // callbacks no longer touch this screen.
        super.hide();

        this.onlineService.stopPinging();

        this.onlineService.removeListener(this.onlineListener);
    }

    @Override
    public void render(final float delta) {
        super.render(delta);
        // The ping is read every frame, so the label follows the latest measurement without a
        // callback.
        this.pingLabel.setText(this.onlineService.getPingTime() + " ms");

        if (this.onlineService.isLatencyBelowThreshold()) {
            this.pingLabel.setColor(WidgetFactory.WHITE);

        } else {
            this.pingLabel.setColor(Color.RED);
        }

        // The material swap must wait until the assets started in onLoaded finish loading; the
        // flag is cleared first so it happens only once.
        if (pendingRefresh) {
            if (resources.getParticleAssets().isReady()) {

                this.pendingRefresh = false;

                applyAllMaterials();
            }
        }
    }

    /**
     * Invitation data can change the race state, so the invitations checkbox is resynced after the
     * base handling.
     */
    @Override
    protected void showInvitations(String[] arg0, String[] arg1, long[] arg2) {
        super.showInvitations(arg0, arg1, arg2);

        syncCheckbox();
    }

    /**
     * The listener is registered before initialization is sent, so callbacks raised afterwards
     * reach this screen. refreshStatus sets the buttons and pinging, and onLoaded then starts the
     * skin loading that render completes.
     */
    @Override
    public void show() {
        super.show();

        this.onlineService.addListener(this.onlineListener);

        this.onlineService.sendInitializeSupervisor(GameOptions.getInstance().getLanguage());

        this.refreshStatus();

        this.onLoaded();
    }
}

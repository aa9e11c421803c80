/*
 * Base pre-race screen for a competition. It builds the title, date, hidden play button, track
 * panel and a random loading message, then asks the platform object to load the race's track.
 * render checks every frame until loading ends. It then stores the track data in the setup and
 * shows the play button, or opens an error dialog. Pressing play prepares heats and moves to
 * either a test-ride screen or the race start screen. Subclasses add to buildLayout and override
 * getPlayText, isAdEnabled and onRaceChanged.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.competition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.assets.GameResources;
import app.language.GameOptions;
import app.language.PurchaseManager2;
import app.language.ShopListener;
import app.garage.SkinStore;
import app.match.BaseMatch;
import app.match.SquadRiderController;

import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackLayout;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackMetadata;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.TrackInfoPanel;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.race.cameras.TrailBuffer;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ButtonStyleType;

public abstract class CompetitionStartScreen extends BaseScreen {

    protected Label loadingLabel;
    protected ButtonWithText playButton;

    protected RaceSetup competition;
    private Label titleLabel;
    /**
     * Set only at the end of setCompetition, so render never checks the loader before a load was
     * requested.
     */
    private boolean ready;
    /**
     * Set when loading ends, whatever the outcome, so the block in render runs once. onBack uses
     * it to decide whether the game needs cleanUp.
     */
    private boolean launched;
    private GameResources trackLoader;
    private TrackInfoPanel rankingView;
    private Image trackImage;
    private Label trackName;

    public CompetitionStartScreen(BaseGame game, BaseMatch match, RaceSetup competition) {
        super(game, match, "StartCompetition", true);
        // With a null competition nothing is built or loaded, and render never launches until a
        // subclass calls setCompetition.
        if (competition != null) {
            setCompetition(competition);
        }
    }

    private void addLoadingLabel() {
        Random rnd = new Random();
        // nextInt(21) returns 0 to 20, so the key is one of LoadingText_0 through LoadingText_20.
        int r = rnd.nextInt(21);
        String text = localize("LoadingText_" + r);
        text = text + "...";
        int align = Align.right;
        loadingLabel = widgets.createSmallLabel(text, align);
        loadingLabel.setBounds(1250, 115, 600, 100);
        stage.addActor(loadingLabel);
    }

    private void addPlayButton() {
        playButton = widgets.createNormalButtonWithText(localize(getPlayText()), ButtonStyleType.PLAY);
        playButton.setBounds(1517, 36, 239, 145);
        playButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // layoutContent does nothing while the button is hidden.
                layoutContent();
            }
        });
        // render reveals it only after the track data loaded and was stored.
        playButton.setVisible(false);
        stage.addActor(playButton);
    }

    private void addTrackPanel() {
        rankingView = new TrackInfoPanel(game, model, widgets);
        rankingView.setBounds(1110, 260, 750, 705);
        rankingView.update(competition);
        stage.addActor(rankingView);

        // Needs competition to be set; the flag and the name come from the race's track.
        Track track = competition.getRace().getTrack();

        trackImage = getUiFactory().getFlagImage(track.getCountry());
        trackImage.setBounds(1190, 845, 100, 100);
        stage.addActor(trackImage);

        int align = Align.left;
        trackName = widgets.createAlignedLabel(track.getTitle(), WidgetFactory.WHITE, align);
        trackName.setBounds(1325, 865, 565, 50);
        stage.addActor(trackName);
    }

    protected void addTitle(String title) {
        titleLabel = widgets.createXLargeLabel(title, Align.left);
        titleLabel.setBounds(100, 150, 1000, 100);
        stage.addActor(titleLabel);
    }

    protected void addSubtitle(GameDate date) {
        int align = Align.left;
        Actor actor = widgets.createLargeAlignedLabel(date.toString(), align);
        actor.setBounds(100, 80, 1000, 100);
        stage.addActor(actor);
    }

    /**
     * Only valid after buildLayout has created these three actors, otherwise this throws
     * NullPointerException.
     */
    protected void hideTrackPanel() {
        rankingView.setVisible(false);
        trackImage.setVisible(false);
        trackName.setVisible(false);
    }

    /**
     * This creates playButton and loadingLabel, which render and layoutContent use later. Subclass
     * overrides must call super first.
     */
    protected void buildLayout() {
        Race race = competition.getRace();
        addTitle(race.getTitle(localizer));
        // getScoring returns a GameDate, which is shown through its toString.
        addSubtitle(race.getScoring());
        addPlayButton();
        addTrackPanel();
        addLoadingLabel();
    }


    protected void loadTracks(Race race) {
        trackLoader.loadTracks(race);
    }

    /**
     * The layout is built before trackLoader is assigned, so buildLayout overrides must not call
     * loadTracks or isTrackReady.
     */
    protected void setCompetition(RaceSetup competition) {
        this.competition = competition;
        buildLayout();

        trackLoader = game.getPlatform();

        if (model instanceof SquadRiderController) {
            SquadRiderController ctrl = (SquadRiderController) model;

            SkinStore store = (SkinStore) ctrl.getRoster();
            // The skin id is the current bike id minus one, so bike id 3 selects skin 2. The
            // roster cast throws unless the roster is a SkinStore.
            store.setBikeSkinId(ctrl.getRiderView().currentBike().getId() - 1);

            trackLoader.startTrack(store.getRiderSkin(), store.getBikeSkin(), false);
        }
        // Race state is applied before the track load is requested. ready is set last, so polling
        // starts only after the request.
        trackLoader.applyRaceState(competition.getRace());
        loadTracks(competition.getRace());
        ready = true;
    }

    protected boolean isTrackReady() {
        return trackLoader.isAllLoaded() && trackLoader.isTrackReady();
    }

    @Override
    public void onBack() {
        if (launched) {
            game.cleanUp();
        }
        TrailBuffer.release();
        super.onBack();
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // launched is set before anything else, so a failed load is not retried on later frames.
        if (ready && !launched && isTrackReady()) {
            launched = true;

            TrackMetadata metadata = trackLoader.getTileCache().getMetadata();
            TrackGeometry geometry = trackLoader.getTileCache().getGeometry();

            boolean canPlay = false;
            // Play is offered only when both metadata and geometry exist. The racing line is built
            // from the geometry and stored together with them.
            if (metadata != null && geometry != null) {
                TrackLayout line = new TrackLayout(geometry);
                competition.setTrackData(metadata, geometry, line);
                canPlay = true;
            }

            if (canPlay) {
                playButton.setVisible(true);
                onRaceChanged(competition.getRace());
            } else {
                showDialog(widgets.createLargeDialog(localize("TrackLoadingError")));
            }
            // The loading label is hidden on success and on error alike.
            loadingLabel.setVisible(false);
        }
    }

    @Override
    public void show() {
        super.show();
        PurchaseManager2 pm = game.getPayments();
        if (pm != null) {
            // The ad hook runs only when payments exist, ads are on, and the subclass's
            // isAdEnabled returns true.
            if (pm.isAdsEnabled() && isAdEnabled()) {
                ShopListener shop = game.getAds();
                if (shop != null) {
                    shop.onScreenShown();
                }
            }
        }
    }

    @Override
    public void layoutContent() {
        // The button is visible only after a successful load, so this check also guards against
        // starting early.
        if (playButton.isVisible()) {
            boolean ad = false;
            // A race is prepared once. The test-ride offer is checked only on that first
            // preparation, so a race that is already prepared goes straight to the race screen.
            if (!competition.getRace().hasHeats()) {
                competition.getRace().createHeats();
                boolean eligible = model.canStart(competition);
                ad = eligible;
            }

            if (GameOptions.getInstance().isTrailsEnabled()) {
                // The trail buffer is sized from the loader's cache size; onBack releases it.
                TrailBuffer.allocate(trackLoader.getCacheSize());
            }

            // The test-ride screen appears only when heats were created in this call and canStart
            // returned true.
            if (ad) {
                replaceScreen(game.getNavigator().createTestRideScreen(game, model, competition));
            } else {
                replaceScreen(ScreenFactory.nextStartRaceScreen(game, model, competition));
            }
        }
    }

    protected void onRaceChanged(Race race) {
        game.getStorage().onRaceReady(race);
    }

    protected String getPlayText() {
        return "Play";
    }

    protected boolean isAdEnabled() {
        return true;
    }
}

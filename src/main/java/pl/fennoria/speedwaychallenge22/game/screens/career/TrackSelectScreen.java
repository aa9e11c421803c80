/*
 * Lets the player browse the tracks of a track group for the season, buy locked ones and start a
 * tutorial race on an unlocked one. The track array and selectedIndex form the shared state: the
 * arrow and random buttons move the index through selectTrack, which releases the previous track's
 * miniature before refreshTrack redraws the preview, flag, name, button set and optional reward
 * strip. Play, Unlock and a click on the preview all go through selectOrBuyTrack, which starts the
 * race for an unlocked track or offers a purchase priced in SCP. Controls are created in the
 * constructor but filled only when show runs refreshTrack, and the track array must hold at least
 * one track.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Random;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.base.RewardCatalog;
import pl.fennoria.speedwaychallenge22.game.screens.base.RewardInfo;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.LockedItemPanel;

public class TrackSelectScreen extends BaseScreen {

    private TutorialMatch gameState;
    private RaceSetup trackProvider;
    /**
     * Tracks of the group for the game state's season; selectedIndex always points into this
     * array.
     */
    private Track[] tracks;
    private int selectedIndex;

    private ButtonWithText unlockButton;
    private ButtonWithText randomizeButton;
    private Image countryImage;
    private Label trackNameLabel;
    private LockedItemPanel trackView;
    private Window trackWindow;
    private Button previousButton;
    private Button nextButton;
    private ButtonWithText playButton;
    private Image previewOverlay;

    public TrackSelectScreen(BaseGame game, TutorialMatch gameState, RaceSetup trackProvider, TrackGroup trackGroup) {
        // addControls only creates widgets and does not read tracks, so it can run before the
        // tracks and the selected index are assigned.
        super(game, gameState, "SelectTrack", true);
        addControls();
        this.gameState = gameState;
        model = gameState;
        this.trackProvider = trackProvider;

        tracks = trackGroup.getTracks(gameState.getSeason());
        selectedIndex = 0;
    }

    private void onUnlockClicked() {
        selectOrBuyTrack();
    }

    private void onRandomizeClicked() {
        // nextInt's bound is exclusive, so with 5 tracks the index is 0–4; it can equal the
        // current index, in which case the same miniature is released and loaded again. An empty
        // array makes nextInt throw IllegalArgumentException.
        int randomIndex = new Random().nextInt(tracks.length);
        selectTrack(randomIndex);
    }

    private void onPreviousClicked() {
        // Bounds checks keep the index inside the array even though updateButtons already hides
        // the arrow at each end.
        if (selectedIndex > 0) {
            selectTrack(selectedIndex - 1);
        }
    }

    private void onPlayClicked() {
        selectOrBuyTrack();
    }

    private void onNextClicked() {
        if (selectedIndex < tracks.length - 1) {
            selectTrack(selectedIndex + 1);
        }
    }

    private void unlockTrack(Track track) {
        // Buying then refreshing swaps the Unlock button for Play on the same track and restarts
        // the screen's action sequence.
        game.getContext().buyTrack(track);
        refreshTrack();
        beginActionSequence();
    }

    private void addUnlockButton() {
        unlockButton = widgets.createIconButton(localize("Unlock"), uiFactory.getUnlockTrackButtonStyle());
        unlockButton.setBounds(1203, 49, 145, 145);
        unlockButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUnlockClicked();
            }
        });
        stage.addActor(unlockButton);
    }

    private void addCountryImage() {
        // The Poland flag is only the initial image; refreshTrack replaces it with the flag of the
        // selected track's country.
        countryImage = getUiFactory().getFlag(Country.Poland);
        countryImage.setBounds(144, 81, 170, 170);
        stage.addActor(countryImage);
    }

    private void addRandomizeButton() {
        randomizeButton = widgets.createIconButton(localize("Randomize"), uiFactory.getDrawTrackButtonStyle());
        randomizeButton.setBounds(1360, 49, 145, 145);
        randomizeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRandomizeClicked();
            }
        });
        stage.addActor(randomizeButton);
    }

    private void addPreviousButton() {
        previousButton = widgets.createLeftArrowButton();
        previousButton.setBounds(127, 537, 188, 188);
        previousButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onPreviousClicked();
            }
        });
        stage.addActor(previousButton);
    }

    private void addPlayButton() {
        playButton = widgets.createIconButton(localize("Play"), uiFactory.getPlayButtonStyle());
        playButton.setBounds(1517, 49, 239, 145);
        playButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onPlayClicked();
            }
        });
        stage.addActor(playButton);
    }

    private void addNextButton() {
        nextButton = widgets.createRightArrowButton();
        nextButton.setBounds(1617, 537, 188, 188);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onNextClicked();
            }
        });
        stage.addActor(nextButton);
    }

    private void addTrackPreview() {
        trackWindow = widgets.createWindow("");
        trackWindow.setBounds(440, 378, 1040, 555);
        // The window frame ignores touches so clicks reach the preview and reward strip drawn over
        // it.
        trackWindow.setTouchable(Touchable.disabled);
        stage.addActor(trackWindow);

        trackView = widgets.createLargeSwitch(true);
        trackView.setTouchable(Touchable.enabled);
        trackView.setBounds(460, 408, 1000, 500);
        trackView.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onTrackPreviewClicked();
            }
        });
        stage.addActor(trackView);

        // Reward strip placed directly under the preview; it stays hidden and empty until
        // refreshTrack finds a reward for the track.
        previewOverlay = new Image();
        previewOverlay.setVisible(false);
        previewOverlay.setBounds(460, 295, 1000, 100);
        previewOverlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onPreviewClicked();
            }
        });
        stage.addActor(previewOverlay);
    }

    private void addTrackName() {
        trackNameLabel = widgets.createNormalAlignedLabel("", 8);
        trackNameLabel.setBounds(352, 81, 1138, 170);
        stage.addActor(trackNameLabel);
    }

    private Track getSelectedTrack() {
        return tracks[selectedIndex];
    }

    private void addControls() {
        addTrackPreview();
        addPreviousButton();
        addNextButton();
        addCountryImage();
        addTrackName();
        addPlayButton();
        addUnlockButton();
        addRandomizeButton();
    }

    private void selectOrBuyTrack() {
        final Track track = getSelectedTrack();
        // An unlocked track starts the race and then releases its miniature; a locked one opens a
        // purchase confirmation if the profile can afford the price, otherwise an info dialog
        // stating the price needed.
        if (track.isUnlocked()) {
            startRace(track);
            game.getPlatform().getPhysicsAssets().unloadMiniature(track);
        } else {
            if (game.getContext().getProfile().canAfford(track.getPrice())) {
                String text = localize("AreYouSureYouWantToBuyTrackFor") + " " + NumberFormatter.formatScp(track.getPrice()) + "?";
                // The track is passed as callback data so the confirmed purchase applies to the
                // track shown when the dialog opened.
                showDialog(widgets.createConfirmDialog(text, new Callback(track) {
                    @Override
                    public void execute() {
                        unlockTrack((Track) getData());
                    }
                }));
            } else {
                String text = localize("NotEnoughSCP") + "\r\n" +
                        localize("YouNeed") + " " + NumberFormatter.formatScp(track.getPrice()) + "!";
                showDialog(widgets.createInfoDialog(text));
            }
        }
    }

    private void selectTrack(int index) {

        // The old track's miniature is released before selectedIndex changes, because
        // getSelectedTrack reads the index; reversing the order would release the newly selected
        // track instead.
        Track track = getSelectedTrack();
        game.getPlatform().getPhysicsAssets().unloadMiniature(track);

        selectedIndex = index;
        refreshTrack();
    }

    private void updateButtons() {
        // With a single track both arrows are hidden; Play and Unlock are shown exclusively
        // according to the track's unlocked state.
        if (selectedIndex == 0) {
            previousButton.setVisible(false);
        } else {
            previousButton.setVisible(true);
        }

        if (selectedIndex == tracks.length - 1) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }

        if (getSelectedTrack().isUnlocked()) {
            playButton.setVisible(true);
            unlockButton.setVisible(false);
        } else {
            unlockButton.setVisible(true);
            playButton.setVisible(false);
        }
    }

    private void refreshTrack() {
        Track track = getSelectedTrack();

        // Loads the miniature texture for the track; selectTrack, onBack and starting a race
        // release it again.
        trackView.setItemWithTexture(track, game.getPlatform().getPhysicsAssets().getMiniature(track));

        countryImage.setDrawable(getUiFactory().getFlag(track.getCountry()).getDrawable());

        trackNameLabel.setText(track.getName());

        updateButtons();

        RewardInfo reward = RewardCatalog.findReward(track);
        if (reward == null) {
            // Without a reward the window keeps its base frame: y 378, height 555, top edge at
            // 933.
            trackWindow.setY(378);
            trackWindow.setHeight(555);
            previewOverlay.setVisible(false);
            previewOverlay.setDrawable(null);
        } else {
            // With a reward the window is extended downward by 100, y 378 to 278 and height 555 to
            // 655, keeping the top at 933 so the frame also encloses the strip at y 295–395.
            trackWindow.setY(278);
            trackWindow.setHeight(655);
            previewOverlay.setVisible(true);
            previewOverlay.setDrawable(uiFactory.getScreenImage(reward).getDrawable());
        }
    }

    private void onPreviewClicked() {
        // The reward is looked up again for the current track, so a click does nothing when the
        // selected track has none.
        RewardInfo reward = RewardCatalog.findReward(getSelectedTrack());
        if (reward != null) {
            showDialog(widgets.createDefaultChoiceDialog(localize(reward.getDescription()), new String[] { localize("Ok") }, null));
        }
    }

    private void onTrackPreviewClicked() {
        selectOrBuyTrack();
    }

    @Override
    public void onBack() {
        // The base back handling runs first, then the miniature still held for the current track
        // is released.
        super.onBack();
        Track selectedTrackModel = getSelectedTrack();
        game.getPlatform().getPhysicsAssets().unloadMiniature(selectedTrackModel);
    }

    protected void startRace(Track track) {
        // The tutorial is marked finished before the race is configured and the screen is
        // switched.
        gameState.finishTutorial();
        // The race comes from the setup, receives the chosen track, random conditions and its next
        // riders, and is fully configured before the competition screen is built from the model
        // and the same setup.
        Race race = trackProvider.getRace();
        race.setTrack(track);

        race.randomizeConditions(new Random());

        race.assignRiders(race.getNextRiders());

        BaseScreen startCompetitionScreen = ScreenFactory.startCompetitionScreen(game, model, trackProvider);
        switchScreen(startCompetitionScreen, 3);
    }

    @Override
    public void show() {
        super.show();
        
        // Each time the screen is shown the preview is rebuilt from the current selection, loading
        // its miniature and showing any purchases made since.
        refreshTrack();
    }
}

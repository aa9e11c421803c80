/*
 * Runs a five-step tutorial on top of the competition start screen. A full-screen transparent
 * overlay takes every touch and advances one step. Each step animates the message label open and
 * only then fills in that step's text and picture. At step 5 the overlay drops behind the play and
 * skip buttons so the race can start. layoutContent advances a step until step 5 and only then
 * runs the parent's layout. Skipping disables fast start, unloads the tutorial images and replaces
 * this screen with the next one for the tutorial match.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.competition;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game.common.AudioManager;
import app.game.BaseGame;
import app.language.GameOptions;
import app.match.TutorialMatch;

import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ButtonStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialText;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class TutorialScreen extends CompetitionStartScreen {

    private final AudioManager audioManager;
    private final Image pictureImage;
    private final ButtonWithText skipButton;
    private final Label messageLabel;
    private final Window overlay;
    private final GameOptions settings;
    private final TutorialMatch tutorialMode;
    /**
     * Starts at 0. The constructor's call to nextTutorialStep makes the first shown step 1, and
     * overlay taps stop advancing at 5.
     */
    private int tutorialStep;

    public TutorialScreen(BaseGame game, TutorialMatch match, RaceSetup setup) {
        super(game, match, setup);
        this.tutorialMode = match;
        settings = GameOptions.getInstance();
        audioManager = game.getAudioManager();
        skipButton = widgets.createNormalButtonWithText(localize("SkipTutorial"), ButtonStyleType.NEXT_USER_RACE);
        skipButton.setBounds(1250, 36, 239, 145);
        skipButton.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                skipTutorial();
            }

        });
        stage.addActor(skipButton);
        Window messageWindow = widgets.createTutorialWindow();
        messageWindow.setFillParent(true);
        // Display only; touches pass through the window.
        messageWindow.setTouchable(Touchable.disabled);
        stage.addActor(messageWindow);
        messageLabel = widgets.createXLargeSolidBorderedAlignedLabel("", Color.WHITE, Align.center);
        messageLabel.setWrap(true);
        messageLabel.setBounds(100, 315, 800, 40);
        stage.addActor(messageLabel);
        pictureImage = new Image();
        pictureImage.setBounds(956, 315, 800, 600);
        stage.addActor(pictureImage);
        final CheckBox musicCheckBox = widgets.createCheckBoxWithSize(localize("MusicAndSound"), 520, 100);
        overlay = widgets.createTransparentWindow("");
        overlay.setFillParent(true);
        // touchDown claims every press without calling super, so each touchUp on the overlay
        // advances one step while the step is below 5.
        overlay.addListener(new ClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (tutorialStep < 5) {
                    nextTutorialStep();
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        stage.addActor(overlay);
        // Checked unless both music and sound volume are zero.
        musicCheckBox.setChecked(!(GameOptions.getInstance().getMusicVolume() == 0 && GameOptions.getInstance().getSoundVolume() == 0));
        musicCheckBox.setPosition(500, 110);
        musicCheckBox.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The setting is stored first, then the resulting volumes are pushed to the audio
                // manager.
                settings.setAudioEnabled(musicCheckBox.isChecked());
                audioManager.setSoundVolume(settings.getSoundVolume());
                audioManager.setMusicVolume(settings.getMusicVolume());
            }
        });
        stage.addActor(musicCheckBox);
        hideTrackPanel();
        backButton.setVisible(false);
        nextTutorialStep();
    }

    @Override
    protected String getPlayText() {
        return "PlayTutorial";
    }

    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    public void onBack() {
        // can't quit tutorial
    }

    private void nextTutorialStep() {
        tutorialStep++;
        messageLabel.setText("");
        pictureImage.setDrawable(null);
        // The label snaps to 800x40, grows to 800x600 over half a second, and only then receives
        // its text and picture. tutorialStep is read when the runnable runs, so a quick second tap
        // shows the later step's content.
        messageLabel.addAction(new SequenceAction(Actions.sizeTo(800, 40, 0.5f), Actions.sizeTo(800, 600, 0.5f), Actions.run(new Runnable() {

            @Override
            public void run() {
                TutorialText infoProvider = game.createMatchScreen(localizer);
                messageLabel.setText(infoProvider.tutorialInfo(tutorialStep));
                pictureImage.setDrawable(game.getPlatform().getPhysicsAssets().getTutorialDrawable(tutorialStep));
            }
        })));
        // At the last step the overlay no longer covers the buttons, so play and skip can be
        // pressed.
        if (tutorialStep == 5) {
            // bring play button to front
            overlay.toBack();
            playButton.toFront();
            skipButton.toFront();
        }
    }

    private void skipTutorial() {
        game.getContext().disableFastStart();
        this.game.cleanUp();
        // Uses the same image count, 5, as layoutContent. The camera is reset to the back view
        // before moving on.
        this.game.getPlatform().getPhysicsAssets().unloadTutorialImages(5);
        GameOptions.getInstance().setCameraType(Camera3DType.BACK_VIEW);
        replaceScreen(game.getNavigator().createNextScreen(game, tutorialMode));
    }

    @Override
    public void show() {
        super.show();
        loadingLabel.setVisible(false);
    }

    @Override
    public void layoutContent() {
        // Before step 5 a layout request advances the tutorial instead of laying out. From step 5
        // on, the parent's layout runs and the tutorial images are unloaded.
        if (tutorialStep >= 5) {
            super.layoutContent();
            this.game.getPlatform().getPhysicsAssets().unloadTutorialImages(5);
        } else {
            nextTutorialStep();
        }
    }

}

/*
 * Shows one career challenge at a time: a selector picks it from the challenge list, and the
 * screen then shows its track map with a location pin, the reward for the chosen difficulty, its
 * description and either a Play or an Unlock button. The selector's index is used directly as an
 * index into challengeSet, so the names it shows must come from the same list in the same order,
 * which show() ensures. Picking a challenge runs refreshDetails and changing difficulty runs
 * onDifficultyChanged; both redraw the labels and buttons from the current selection. Unlocking
 * asks for confirmation and then spends SCP on the challenge's rules, while Play builds a
 * RaceSetup and pushes the competition screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import app.archive.Callback;
import app.archive.NumberFormatter;
import app.challenge.Challenge;
import app.challenge.ChallengeList;
import app.game.BaseGame;
import app.language.PlayerProfile;
import app.language.ProfileManager;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.OptionSelector;

public class ChallengeDetailScreen extends BaseScreen {




    /**
     * Passed on to the list and competition screens and added as a listener on the race; its
     * getListener() supplies challengeSet.
     */
    private TutorialMatch careerData;
    /**
     * Arrow selector whose selected index picks the entry from challengeSet.getChallenges().
     */
    private OptionSelector challengeList;
    private Image previewImage;
    /**
     * Pin placed over previewImage at the track's coordinates; its drawable is set in show().
     */
    private Image markerImage;
    private Label markerLabel;
    private Label rewardLabel;
    /**
     * Selected difficulty; it picks the reward, the completion check and the race that Play
     * builds.
     */
    private OneSideExpandSelectBox<Difficulty> difficultyBox;
    private Label descriptionLabel;
    private ButtonWithText playButton;
    private ButtonWithText unlockButton;
    private ChallengeList challengeSet;

    /**
     * The widgets are built before challengeSet and careerData are set; show() later fills the
     * selector with names from challengeSet.
     */
    public ChallengeDetailScreen(BaseGame game, TutorialMatch careerData) {
        super(game, careerData, "Challenges", true);
        buildUi();
        challengeSet = careerData.getListener();
        this.careerData = careerData;
    }

    private void openChallengeList(InputEvent event, float x, float y, int pointer, int button) {
        pushScreen(new ChallengeListScreen(game, careerData));
    }

    /**
     * Lists every rule competitor the player must buy in a confirm dialog; on confirmation the
     * callback pays for them if the profile can afford them.
     */
    private void onUnlockClicked(InputEvent event, float x, float y, int pointer, int button) {
        ArrayList<Competitor> rules = getSelectedChallenge().getRules();

        String message = localize("YouHaveToBuyToUnlockChallenge")+":";
        for (Competitor competitor :
                rules) {
            // One line per competitor, in the form "description name - capacity", with the
            // capacity formatted as SCP.
            message+="\r\n"+localizer.translate(competitor.getDescription())+" "+localizer.translate(competitor.getName())+" - "+  NumberFormatter.formatScp(competitor.getCapacity());
        }

        final Callback callback = new Callback() {


            @Override
            public void execute() {
                // The rules are read again when the dialog is confirmed, so the purchase applies
                // to the challenge selected at that moment.
                ArrayList<Competitor> rules = getSelectedChallenge().getRules();
                ProfileManager context = game.getContext();
                if(context.getProfile().canAffordCompetitors(rules)) {
                    // Once the entries are added, updateButtons should find no rules left, so it
                    // hides Unlock and shows Play.
                    context.addEntries(rules);
                    updateButtons();
                    beginActionSequence();
                } else {
                    showDialog(widgets.createLargeDialog(localize("NotEnoughSCP")));
                }
            }
        };


        GestureEvent dialog = widgets.createDefaultConfirmDialog(message, callback);
        showDialog(dialog);
    }

    /**
     * Redraws everything tied to the selected challenge; it runs from the selector's callback
     * whenever the selection changes.
     */
    private void refreshDetails() {
        Challenge challenge = getSelectedChallenge();
        updatePreview(challenge.getTrack());

        rewardLabel.setText(NumberFormatter.formatScp(challenge.getPoints(difficultyBox.getSelected())));

        updateButtons();

        descriptionLabel.setText(challenge.getDescription(localizer));
    }

    private void buildDescription() {
        Actor preset = widgets.createNormalLabel(localize("Description"));
        preset.setBounds(900,500,300,100);
        stage.addActor(preset);


        descriptionLabel = widgets.createNormalAlignedLabel("",10);
        descriptionLabel.setWrap(true);
        descriptionLabel.setBounds(1200,255,600,320);
        stage.addActor(descriptionLabel);
    }

    private void buildDifficulty() {
        Actor preset = widgets.createNormalLabel(localize("Difficulty"));
        preset.setBounds(900,700,300,100);
        stage.addActor(preset);


        // Each Difficulty is shown by its enum name passed through localize, so every constant
        // needs a matching translation key.
        difficultyBox = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Difficulty>() {
            @Override
            public String format(Difficulty input) {
                return localize(input.name());
            }
        });

        // All Difficulty constants are offered, in declaration order.
        difficultyBox.setItems(Difficulty.values());
        difficultyBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onDifficultyChanged(event,actor);
            }
        });

        difficultyBox.setBounds(1200,700,600,100);
        stage.addActor(difficultyBox);
    }

    private void buildBackground() {
        Actor mark = widgets.createDefaultWindow("");
        // Touch is turned off so this backdrop, added first and so drawn behind everything, does
        // not take touches meant for the widgets above it.
        mark.setTouchable(Touchable.disabled);
        mark.setBounds(97, 260, 1740, 710);
        stage.addActor(mark);
    }

    private void buildReward() {
        Actor preset = widgets.createNormalLabel(localize("Reward"));
        preset.setBounds(900,600,300,100);
        stage.addActor(preset);


        rewardLabel = widgets.createNormalLabel("");
        rewardLabel.setBounds(1200,600,600,100);
        stage.addActor(rewardLabel);
    }

    private void buildChallengeList() {
        challengeList = widgets.createArrowSelectionWindow(new Callback() {
            @Override
            public void execute() {
                // The base callback runs first and the details are then redrawn for the newly
                // selected challenge.
                super.execute();
                refreshDetails();
            }
        });
        challengeList.setBounds(900, 810, 900,100);
        stage.addActor(challengeList);
    }




    private void buildMarker() {
        // Its width is reset to the title's preferred width in updatePreview, so only the height
        // of 100 set here stays fixed.
        markerLabel = widgets.createNormalSolidBorderedLabel("",1);
        markerLabel.setSize(100,100);
        stage.addActor(markerLabel);
    }

    private void buildBackButton() {
        ButtonWithText exitButton = widgets.createSmallButtonWithText(localize("Challenges"),uiFactory.getScoresButtonStyle());
        exitButton.setBounds(97,49,145,145);
        exitButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Despite its "Challenges" caption this button does not go back; it pushes the
                // overview list of all challenges.
                openChallengeList(event, x,y,pointer,button);
            }
        });
        stage.addActor(exitButton);
    }

    private void buildPreview() {
        previewImage = new Image();
        previewImage.setScaling(Scaling.fit);
        previewImage.setBounds(117,300,650,650);

        stage.addActor(previewImage);

        markerImage = new Image();
        markerImage.setScaling(Scaling.fill);
        markerImage.setSize(50,50);

        stage.addActor(markerImage);

    }

    private void buildPlayButton() {
        playButton = widgets.createSmallButtonWithText(localize("Play"),uiFactory.getPlayButtonStyle());
        playButton.setBounds(1597,49,239,145);
        playButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Play goes through layoutContent, which starts the race only when the challenge
                // has no rules left.
                layoutContent();
            }
        });
        stage.addActor(playButton);


    }

    private void buildUnlockButton() {
        unlockButton = widgets.createSmallButtonWithText(localize("Unlock"),uiFactory.getUnlockTrackButtonStyle());
        unlockButton.setBounds(1440,49,145,145);
        unlockButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUnlockClicked(event, x,y,pointer,button);
            }
        });
        stage.addActor(unlockButton);
    }


    /**
     * Swaps in the country map and places the pin and title label at the track's coordinates, or
     * hides both when the track has none.
     */
    private void updatePreview(Track track) {


        Image flag = uiFactory.getMap(track.getCountry());
        previewImage.setDrawable(flag.getDrawable());

        markerLabel.setText(track.getTitle());

        markerLabel.setWidth(markerLabel.getPrefWidth());

        float longitude = track.getLongitudeValue();
        float latitude = track.getLatitudeValue();

        // The pair (0,0) stands for "no coordinates", so a track placed exactly at the map's
        // corner would also hide its pin.
        boolean noLatLon = longitude==0 && latitude==0;

        if(noLatLon) {
            markerImage.setVisible(false);
            markerLabel.setVisible(false);
        } else {


            // coordinates are fractions of the preview image size
            float px  = previewImage.getX()+longitude*previewImage.getWidth();
            float py  = previewImage.getY()+latitude*previewImage.getHeight();
            markerImage.setPosition(px,py);
            markerImage.setVisible(true);

            // Centres the label under the pin: with a 200-wide label and the 50-wide pin, px = 442
            // - 100 + 25 = 367.
            px-= markerLabel.getWidth()/2f;
            px+= markerImage.getWidth()/2f;
            // Only the left screen edge is clamped; a label running past the right edge is left as
            // it is.
            if(px<0) {
                px=0;
            }
            // Moves the 100-high label down from the pin's y so it sits just below the pin.
            py-= 110;
            markerLabel.setPosition(px,py);
            markerLabel.setVisible(true);
        }


    }



    /**
     * Keeps the list order so that each selector index matches the challenge at the same position.
     */
    private String[] getChallengeNames() {
        int count = challengeSet.getChallenges().size();
        String[] names = new String[count];
        for(int idx = 0;idx<count;idx++) {

            names[idx] = challengeSet.getChallenges().get(idx).getName(localizer);
        }
        return names;
    }
    /**
     * Assumes the selector holds options; an index outside the list makes get throw.
     */
    private Challenge getSelectedChallenge() {
        int index = challengeList.getSelectedIndex();
        return challengeSet.getChallenges().get(index);
    }

    /**
     * Actors are drawn in the order they are added, so the background goes first and the map image
     * before the pin and its label.
     */
    private void buildUi() {
        buildBackground();
        buildPreview();
        buildChallengeList();
        buildMarker();

        buildReward();
        buildDifficulty();
        buildDescription();
        buildPlayButton();
        buildUnlockButton();
        buildBackButton();

    }

    /**
     * A challenge with no rules left is unlocked: Play is shown and Unlock hidden; otherwise it is
     * the reverse. Completion is checked for the selected difficulty only.
     */
    private void updateButtons() {

        Challenge challenge = getSelectedChallenge();

        String status = localize("Locked");

        if(challenge.hasNoRules()) {
            status = localize("Unlocked");
            playButton.setVisible(true);
            unlockButton.setVisible(false);

            PlayerProfile profile = game.getContext().getProfile();
            boolean completed = profile.containsId(challenge.getChallengeId(), difficultyBox.getSelected());
            if(completed) {
                status = localize("Completed");
            }

        } else {
            playButton.setVisible(false);
            unlockButton.setVisible(true);
        }
    }

    /**
     * Preview and description do not depend on difficulty, so only the buttons and the reward are
     * refreshed.
     */
    private void onDifficultyChanged(ChangeListener.ChangeEvent event, Actor actor) {
        updateButtons();
        Challenge challenge = getSelectedChallenge();
        rewardLabel.setText(NumberFormatter.formatScp(challenge.getPoints(difficultyBox.getSelected())));
    }


    @Override
    public void show() {
        super.show();
        // Keeps the index chosen before, so coming back from a pushed screen restores the same
        // challenge while the names are rebuilt.
        int index = challengeList==null?0:challengeList.getSelectedIndex();

        challengeList.setOptions(getChallengeNames(),index);

        markerImage.setDrawable(uiFactory.getMapRing().getDrawable());

    }

    /**
     * Triggered by Play, it starts a race for the selected challenge at the chosen difficulty, but
     * only when the challenge has no rules left.
     */
    @Override
    public void layoutContent() {
        Challenge challenge = this.getSelectedChallenge();
        if(challenge.hasNoRules()) {
            careerData.finishTutorial();
            Difficulty difficulty = difficultyBox.getSelected();
            // rewardFor builds the race setup from the challenge, the difficulty and the game
            // statistics.
            RaceSetup setup = challengeSet.rewardFor(challenge, difficulty, game.getStatistics());
            // Registers careerData on the race so it is told about the race's events.
            setup.getRace().addListener(careerData);

            pushScreen(ScreenFactory.startCompetitionScreen(game, careerData, setup));
        }
    }
}

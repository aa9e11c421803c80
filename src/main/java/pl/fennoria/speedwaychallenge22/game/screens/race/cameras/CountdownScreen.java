/*
 * Overlays the race HUD with a full-screen background image and a large dialog built from tutorial
 * text. createActors builds the image and layoutActors pins it at the origin, so both must run
 * before any show or hide call, as fillImage is null until then. Each public show method raises
 * the image, lifts the HUD actors that must stay visible above it, and opens the dialog. A gesture
 * on that dialog goes to whichever listener setResultListener last stored.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureListener;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.MenuSkin;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceHud;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceStandings;
import pl.fennoria.speedwaychallenge22.game.screens.race.TutorialText;
import app.assets.GameResources;
import app.language.ScreenManager;

public class CountdownScreen extends RaceHud
{
    private final ScreenManager stageHolder;
    /**
     * Stays null until setResultListener is called; dialog gestures are dropped while it is null.
     */
    private GestureListener resultListener;
    private Image fillImage;
    private TutorialText results;

    public CountdownScreen(ScreenManager stageHolder, MenuSkin skinData, GameResources assets,
                           Translator translator, SpriteBatch batch, RaceStandings standings, TutorialText results) {
        super(skinData, assets, translator, batch, standings);
        this.stageHolder = stageHolder;
        this.results = results;
    }

    /**
     * The image goes to the front first, then each actor in argument order, so the given actors
     * are drawn above the background with the last one on top.
     */
    private void bringToFront(Actor ... actors) {
        fillImage.toFront();

        for (Actor actor : actors) {
            actor.toFront();
        }
    }

    private void showImage() {
        hideImage();
        fillImage.toFront();
        fillImage.setVisible(true);
    }

    private void showResult(int messageId) {
        GestureEvent event = skinData.createLargeDialog(results.tutorial(messageId));
        // The field is read when the gesture arrives, not when the dialog is built, so a listener
        // set after the dialog opens still receives it.
        event.setListener(new GestureListener() {
            @Override
            public void onGesture(GestureEvent source) {
                if (resultListener != null) {
                    resultListener.onGesture(source);
                }
            }
        });

        stageHolder.showDialog(stage, event);
    }

    @Override
    protected void layoutActors()
    {
        super.layoutActors();
        placeActor(fillImage, 0, 0);
    }

    public void hideImage() {
        fillImage.setVisible(false);
    }

    public void showLapMessage(int resultId) {
        showImage();
        bringToFront(flagImage, progressMarker);
        showResult(resultId);
    }

    public void showCountdownMessage(int resultId) {
        showImage();
        // Only the countdown message also switches the HUD into the countdown race state.
        updateRaceState(RaceState.Countdown);
        bringToFront(messageLabel);
        showResult(resultId);
    }

    public void showFinishMessage(int resultId) {
        showImage();
        bringToFront(leftArrow, rightArrow);
        showResult(resultId);
    }

    public void setResultListener(GestureListener resultListener) {
        this.resultListener = resultListener;
    }

    public void showRaceMessage(int resultId) {
        showImage();
        showResult(resultId);
    }

    @Override
    protected void createActors()
    {
        super.createActors();

        fillImage = new Image(assets.getTutorialTextBackground());
        fillImage.setFillParent(true);
    }
}

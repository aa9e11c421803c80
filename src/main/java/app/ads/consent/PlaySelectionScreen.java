/*
 * Match selection screen with a Play button under each of the two team selectors. The constructor
 * adds both buttons after the inherited setup. A click starts a race with that side's selected
 * team, wrapped by the factory that the game returns from getStatistics. Whenever the screen is
 * shown or the selection changes, updatePlayButtons disables a button whenever its own team is
 * missing or unavailable.
 */
package app.ads.consent;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.game.BaseGame;
import app.game.factory.GameFactory;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.game.screens.career.MatchSelectionScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class PlaySelectionScreen extends MatchSelectionScreen {
    private TextButton leftPlayButton;
    private TextButton rightPlayButton;

    public PlaySelectionScreen(BaseGame game, TutorialMatch match) {
        super(game, match);
        // onShow and onSelectionChanged dereference both button fields without a null check, so
        // they rely on these buttons being added here.
        addPlayButtons();
    }

    private void onRightPlayClicked(InputEvent event, float x, float y, int pointer, int button) {
        // The right button passes true, which startRace reads as "use the right-hand selection".
        startRace(true);
    }

    private void onLeftPlayClicked(InputEvent event, float x, float y, int pointer, int button) {
        startRace(false);
    }

    private void addRightPlayButton() {
        rightPlayButton = widgets.createDefaultTextButton(localize("Play"));
        rightPlayButton.setBounds(1338, 175, 496, 93);
        rightPlayButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRightPlayClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(rightPlayButton);
    }

    private void addLeftPlayButton() {
        leftPlayButton = widgets.createDefaultTextButton(localize("Play"));
        leftPlayButton.setBounds(85, 175, 496, 93);
        leftPlayButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onLeftPlayClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(leftPlayButton);
    }

    private void startRace(boolean inverse) {
        GameFactory mf = game.getStatistics();
        // inverse chooses the side: true wraps rightSelect's team, false wraps leftSelect's.
        startRaceWith(inverse ? mf.wrapTeam(rightSelect.getSelected()) : mf.wrapTeam(leftSelect.getSelected()));
    }

    private void addPlayButtons() {
        addLeftPlayButton();
        addRightPlayButton();
    }

    /**
     * Each button is decided by its own team: button by team, otherButton by otherTeam. A button is
     * enabled when its team is non-null and full, disabled otherwise.
     */
    private void updatePlayButtons(Team team, Team otherTeam, TextButton button, TextButton otherButton) {
        // Worked cases: team available and otherTeam null leaves button enabled and otherButton
        // disabled; team unavailable and otherTeam available gives the reverse.
        if (team != null) {
            button.setDisabled(false);
            otherButton.setDisabled(otherTeam == null || !otherTeam.isAvailable());
            if (team.isAvailable()) {
                // With both teams available, both buttons end up enabled, the same state the
                // assignments above have already set.
                if (otherTeam != null && otherTeam.isAvailable()) {
                    button.setDisabled(false);
                    otherButton.setDisabled(false);
                }
            } else {
                button.setDisabled(true);
                otherButton.setDisabled(otherTeam == null || !otherTeam.isAvailable());
            }
        } else {
            button.setDisabled(true);
            otherButton.setDisabled(otherTeam == null || !otherTeam.isAvailable());
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // On show, each selection decides its own button.
        updatePlayButtons(leftSelect.getSelected(), rightSelect.getSelected(), leftPlayButton, rightPlayButton);
    }

    @Override
    protected void onSelectionChanged() {
        super.onSelectionChanged();
        // After a selection change each selection decides its own button; the arguments
        // are passed in swapped order.
        updatePlayButtons(rightSelect.getSelected(), leftSelect.getSelected(), rightPlayButton, leftPlayButton);
    }
}

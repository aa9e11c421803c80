/*
 * Builds the career league hub: besides the base season menu, it adds club and lineup buttons,
 * flags them from the season state, and hides them while a race is running. Opening a competition
 * passes through hasPendingDialog first: a broken lineup gets a dialog pointing to the lineup
 * screen, otherwise a confirm dialog runs the round on the SeasonController and moves to the
 * end-of-competition screen. A first-time player gets a 14-step tutorial overlay, and
 * onStepChanged raises each explained widget above it in turn. setupLayout must run before
 * refreshHeader, because the button updates dereference the buttons it creates.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import app.archive.Callback;
import app.game.BaseGame;
import app.match.SeasonController;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.entries.ListEntry;
import pl.fennoria.speedwaychallenge22.game.screens.factory.ScreenFactory;
import pl.fennoria.speedwaychallenge22.game.sqlite.TeamCareerDatabase;

/**
 * League screen manages the club's season and connects all off-race activities.
 */
public class LeagueScreen extends SeasonMenuScreen {
    //region Fields
    private final SeasonController league;
    /**
     * Created in setupLayout; updateButtonStates and the tutorial steps use it, so neither may run
     * before layout.
     */
    private ButtonWithText clubButton;
    private ButtonWithText lineupButton;
    //endregion

    //region Setup
    public LeagueScreen(BaseGame game, TeamCareerDatabase database,
                        SeasonController league) {
        super(game, database, league);
        this.league = league;
        // The overlay is only built while the profile has not seen the tutorial; step 14 sets that
        // flag, so later visits skip it.
        if (!game.getContext().getProfile().isTutorialSeen())
            buildMessageOverlay();
    }

    private void addLineupButton() {
        lineupButton = widgets.createSmallButtonWithText(
                localize("Lineup"), assets.editLineupButtonStyle());
        // Sits right of the club button: the club button spans x 813 to 987 (813 + 174), leaving a
        // 5-pixel gap before x 992.
        lineupButton.setBounds(992, 49, 174, 174);
        lineupButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onLineupClicked();
            }
        });
        stage.addActor(lineupButton);
    }

    private void addClubButton() {
        clubButton = widgets.createSmallButtonWithText(
                localize("Club"), assets.userTeamRidersButtonStyle());
        clubButton.setBounds(813, 49, 174, 174);
        clubButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onClubClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(clubButton);
    }
    //endregion

    //region Event handling
    private void onLineupClicked() {
        // Both button handlers are gated by canInteract, so taps during blocked states do nothing.
        if (canInteract())
            openLineupScreen();
    }

    private void openLineupScreen() {
        pushScreen(new SquadScreen(game, league, false));
    }

    private void updateButtonStates() {
        // The club button's checked state mirrors whether a new rider can be signed, so it acts as
        // a flag rather than a toggle the player controls.
        if (league.canSignNewRider()) {
            clubButton.setChecked(true);
        } else {
            clubButton.setChecked(false);
        }
        // Flagged when either the home or the away lineup fails validation; it is cleared only
        // when both pass.
        if (!league.isHomeLineupValid() || !league.isAwayLineupValid()) {
            lineupButton.setChecked(true);
        } else {
            lineupButton.setChecked(false);
        }
    }

    private void updateVisibility() {
        boolean contestsLive = false;
        Race race = league.getCurrentRace();
        // No current race, or one not yet started, counts as no live contest and shows all four
        // buttons.
        if (race != null && race.hasStarted())
            contestsLive = true;
        if (contestsLive) {
            ridersButton.setVisible(false);
            lineupButton.setVisible(false);
            clubButton.setVisible(false);
            financesButton.setVisible(false);
        } else {
            ridersButton.setVisible(true);
            lineupButton.setVisible(true);
            clubButton.setVisible(true);
            financesButton.setVisible(true);
        }
    }

    private void onClubClicked(InputEvent event, float x, float y, int pointer, int button) {
        if (canInteract())
            pushScreen(new FacilitiesScreen(game, league, league.getOwnTeam()));
    }
    //endregion

    @Override
    void setupLayout() {
        super.setupLayout();
        // Runs after the base layout, so the club button is added before the lineup button and
        // both exist before refreshHeader calls updateButtonStates.
        addClubButton();
        addLineupButton();
    }

    @Override
    protected String getTitleText() {
        return localize("AreYouSureToExitLeagueMode");
    }

    @Override
    protected String getStepText(int step) {
        return background.tutorialMainMenuTeam(step);
    }

    @Override
    Race findSelectedCompetition(List<ListEntry> entries) {
        Team squad = league.getOwnTeam();
        // Returns the first entry that yields a race for the own team; later matches are ignored,
        // and null means none matched.
        for (ListEntry s : entries.getItems()) {
            Race race = s.findRace(squad);
            if (race != null)
                return race;
        }
        return null;
    }

    @Override
    protected boolean isSeasonFinished() {
        return game.isPaymentReady();
    }

    @Override
    protected void onStepChanged(int step) {
        // Each step lifts the widget it explains just above the tutorial overlay and drops the
        // previous one just below it, so only the current widget shows over the overlay. Steps
        // without a case leave the order unchanged.
        int inFront = overlayWindow.getZIndex() + 1;
        int behind = overlayWindow.getZIndex() - 1;
        // Step 7 has no case, so the riders button raised at step 6 stays above the overlay until
        // step 8 lowers it.
        switch (step) {
            case 2: {
                nextButton.setZIndex(inFront);
                break;
            }
            case 3: {
                nextButton.setZIndex(behind);
                competitionsWindow.setZIndex(inFront);
                competitionsScroll.setZIndex(inFront);
                noCompetitionsLabel.setZIndex(inFront);
                break;
            }
            case 4: {
                noCompetitionsLabel.setZIndex(behind);
                competitionsScroll.setZIndex(behind);
                competitionsWindow.setZIndex(behind);
                progressDialog.setZIndex(inFront);
                // Unlike the other steps, this uses toFront, placing the messages button above
                // every sibling rather than just above the overlay.
                messagesButton.toFront();
                break;
            }
            case 5: {
                messagesButton.setZIndex(behind);
                competitionListButton.setZIndex(inFront);
                break;
            }
            case 6: {
                competitionListButton.setZIndex(behind);
                ridersButton.setZIndex(inFront);
                break;
            }
            case 8: {
                ridersButton.setZIndex(behind);
                financesButton.setZIndex(inFront);
                break;
            }
            case 9: {
                financesButton.setZIndex(behind);
                clubButton.setZIndex(inFront);
                break;
            }
            case 10: {
                clubButton.setZIndex(behind);
                lineupButton.setZIndex(inFront);
                break;
            }
            case 11: {
                lineupButton.setZIndex(behind);
                skipButton.setZIndex(inFront);
                skipButton.setVisible(true);
                break;
            }
            case 12: {
                skipButton.setVisible(false);
                skipButton.setZIndex(behind);
                playButton.setZIndex(inFront);
                break;
            }
            case 13: {
                playButton.setZIndex(behind);
                break;
            }
            case 14: {
                // Final step: the overlay is removed, the progress dialog is raised, and
                // the context is refreshed.
                hideOverlay();
                progressDialog.setZIndex(inFront);
                game.getContext().markTutorialSeen();
                break;
            }
        }
    }

    @Override
    void refreshHeader() {
        super.refreshHeader();
        // The checked flags and the visibility are recomputed each time the header refreshes, so
        // they follow the season state without their own listeners.
        updateButtonStates();
        updateVisibility();
    }

    @Override
    void openCompetition(Race race) {
        // A broken lineup stops the start here; hasPendingDialog has already shown its own dialog.
        if (hasPendingDialog())
            return;
        String message = localize("AreYouSureToRefuseTeamCareerStart");
        // The race travels inside the Callback and is read back through getData when the player
        // confirms.
        showDialog(widgets.createDefaultConfirmDialog(message, new Callback(race) {
            @Override
            public void execute() {
                super.execute();
                Race contest = (Race)getData();
                // The round is processed before the end-competition screen is pushed, so that
                // screen is built from the updated season.
                league.processRiderRound(contest);
                pushScreen(ScreenFactory.endCompetitionScreen(
                        game, league, contest));
            }
        }));
    }

    @Override
    boolean hasPendingDialog() {
        if (league.isLineupBroken()) {
            // One callback for the one "Show" option; indexes in the callback array match the
            // option labels.
            Callback[] callbacks = new Callback[1];
            callbacks[0] = new Callback() {
                @Override
                public void execute() {
                    super.execute();
                    openLineupScreen();
                }
            };
            showDialog(widgets.createDefaultChoiceDialog(localize("YouHaveForbiddenLineup"),
                    new String[]{localize("Show")}, callbacks));
            // True tells callers such as openCompetition to stop, since a dialog is now on screen.
            return true;
        }
        return false;
    }

    @Override
    protected int getMaxSteps() {
        // Matches the last handled step, 14, where the overlay is hidden and the tutorial is
        // marked seen.
        return 14;
    }
}

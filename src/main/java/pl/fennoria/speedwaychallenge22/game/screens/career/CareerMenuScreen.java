/*
 * Builds the career-mode main menu on top of the shared season menu, adding the bike, rider and
 * contracts buttons and a first-run tutorial overlay. Every header refresh re-reads the shared
 * career state to flag a pending contract offer or an unready bike and to hide the career buttons
 * while a race is under way or the rider is busy. The tutorial walks steps up to 15 by lifting
 * each step's controls above the overlay and lowering the previous ones; the last step records the
 * intro as seen so the overlay is not built again. Declining a competition asks for confirmation
 * with the refusal fine and then withdraws the rider from that race.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.List;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.match.SquadRiderController;
import app.match.model.Match;
import app.garage2.rider.RiderRef;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.start.CompetitionLoadingScreen;
import pl.fennoria.speedwaychallenge22.game.screens.start.ResultLoadingScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.entries.ListEntry;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;

public class CareerMenuScreen extends SeasonMenuScreen {

    /**
     * Shared career state, read for the rider, current race, offers and fines, and passed to every
     * sub-screen opened from here.
     */
    private final SquadRiderController careerState;
    private ButtonWithText riderButton;
    private ButtonWithText contractsButton;
    private ButtonWithText bikeButton;

    public CareerMenuScreen(BaseGame game, PlayerCareerDatabase sqLiteAdapter, SquadRiderController careerState) {
        super(game, sqLiteAdapter, careerState);
        this.careerState = careerState;

        // The tutorial overlay is built only until step 15 of onStepChanged marks the intro as
        // seen.
        if (!game.getContext().getProfile().isIntroSeen()) {
            buildMessageOverlay();
        }
    }

    private void onBikeTouched(InputEvent event, float x, float y, int pointer, int button) {
        // canInteract gates all three button handlers, so a touch that arrives while the screen
        // cannot take input opens nothing.
        if (canInteract()) {
            pushScreen(new CompetitionLoadingScreen(game, careerState));
        }
    }

    private void onContractsTouched(InputEvent event, float x, float y, int pointer, int button) {
        if (canInteract()) {
            openContracts();
        }
    }

    private void onRiderTouched(InputEvent event, float x, float y, int pointer, int button) {
        if (canInteract()) {
            pushScreen(new ResultLoadingScreen(game, careerState));
        }
    }

    private void addBikeButton() {
        bikeButton = widgets.createIconButton(localize("Bike"), assets.bikeSetupButtonStyle());
        bikeButton.setBounds(992, 49, 174, 174);
        bikeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBikeTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(bikeButton);
    }

    private void addContractsButton() {
        contractsButton = widgets.createIconButton(localize("Contracts"), assets.contractButtonStyle());
        contractsButton.setBounds(813, 49, 174, 174);
        contractsButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onContractsTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(contractsButton);
    }

    private void addRiderButton() {
        riderButton = widgets.createIconButton(localize("Rider"), assets.riderButtonStyle());
        riderButton.setBounds(1171, 49, 174, 174);
        riderButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onRiderTouched(event, x, y, pointer, button);
            }
        });
        stage.addActor(riderButton);
    }

    private void openContracts() {
        pushScreen(new ContractsScreen(game, careerState));

    }

    private void updateBikeButton() {
        // The checked state flags a bike that is not ready, so a ready bike leaves the button
        // unchecked.
        if (careerState.getRider().getBike().isReady()) {
            bikeButton.setChecked(false);
        } else {
            bikeButton.setChecked(true);
        }
    }

    private void updateButtonsVisibility() {
        Race competition = careerState.getCurrentRace();
        // && binds tighter than ||, so the buttons hide when a race exists and has started, or
        // when the rider is busy; for example, no current race and an idle rider gives true and
        // they stay visible.
        boolean isVisible = !(competition != null && competition.hasStarted() || careerState.getRider().isBusy());

        bikeButton.setVisible(isVisible);
        riderButton.setVisible(isVisible);
        contractsButton.setVisible(isVisible);
        financesButton.setVisible(isVisible);
    }

    private void updateContractsButton() {
        // Any pending offer, even one, marks the button checked; zero leaves it unchecked.
        if (careerState.getBidManager().getContractBook().getPendingOfferCount() > 0)
            contractsButton.setChecked(true);
        else
            contractsButton.setChecked(false);
    }

    @Override
    void setupLayout() {
        // The base layout runs first so its controls exist; stage actors added later are drawn
        // above earlier ones, so the three career buttons sit on top.
        super.setupLayout();

        addBikeButton();
        addRiderButton();
        addContractsButton();
    }

    @Override
    protected String getTitleText() {
        return localize("AreYouSureToExitCareerMode");
    }

    @Override
    protected String getStepText(int step) {
        return background.tutorialMainMenuPlayer(step);
    }

    @Override
    Race findSelectedCompetition(List<ListEntry> list) {
        // Returns the race from the first entry, in list order, that has one for the player's
        // rider; an empty list or no match gives null.
        RiderRef rider = careerState.getRider();
        for (ListEntry listEntry : list.getItems()) {
            Race competition = listEntry.findRace(rider);
            if (competition != null) {
                return competition;
            }
        }
        return null;
    }

    @Override
    protected boolean isSeasonFinished() {
        return game.isPremium();
    }

    // brings the controls of each tutorial step in front of the overlay and sends the previous ones back
    @Override
    protected void onStepChanged(int step) {
        // With the overlay at z-index 20, a step brings its controls to 21 and sends the previous
        // ones to 19, so they sit just in front of or just behind the overlay.
        int zIndexForward = overlayWindow.getZIndex() + 1;
        int zIndexBackward = overlayWindow.getZIndex() - 1;
        switch (step) {
            case 2:
                nextButton.setZIndex(zIndexForward);
                break;
            case 3:
                nextButton.setZIndex(zIndexBackward);
                competitionsWindow.setZIndex(zIndexForward);
                competitionsScroll.setZIndex(zIndexForward);
                noCompetitionsLabel.setZIndex(zIndexForward);
                break;
            case 4:
                noCompetitionsLabel.setZIndex(zIndexBackward);
                competitionsScroll.setZIndex(zIndexBackward);
                competitionsWindow.setZIndex(zIndexBackward);
                progressDialog.setZIndex(zIndexForward);
                // toFront puts the messages button above every actor rather than at overlay + 1,
                // and step 5 later lowers it again.
                messagesButton.toFront();
                break;
            case 5:
                messagesButton.setZIndex(zIndexBackward);
                competitionListButton.setZIndex(zIndexForward);
                break;
            case 6:
                competitionListButton.setZIndex(zIndexBackward);
                ridersButton.setZIndex(zIndexForward);
                break;
            case 8:
                ridersButton.setZIndex(zIndexBackward);
                financesButton.setZIndex(zIndexForward);
                break;
            case 9:
                financesButton.setZIndex(zIndexBackward);
                contractsButton.setZIndex(zIndexForward);
                break;
            case 10:
                contractsButton.setZIndex(zIndexBackward);
                bikeButton.setZIndex(zIndexForward);
                break;
            case 11:
                bikeButton.setZIndex(zIndexBackward);
                riderButton.setZIndex(zIndexForward);
                break;
            case 12:
                riderButton.setZIndex(zIndexBackward);
                skipButton.setZIndex(zIndexForward);
                skipButton.setVisible(true);
                break;
            case 13:
                skipButton.setVisible(false);
                skipButton.setZIndex(zIndexBackward);
                playButton.setZIndex(zIndexForward);
                break;
            case 14:
                playButton.setZIndex(zIndexBackward);
                break;
            case 15:
                // After the last step the overlay is hidden and the intro is stored as seen; steps
                // 1 and 7 and any step outside 2–15 fall to default and leave the z-order
                // unchanged.
                hideOverlay();
                progressDialog.setZIndex(zIndexForward);
                game.getContext().markIntroSeen();
                break;
            default:
                break;
        }
    }

    @Override
    void refreshHeader() {
        // The base header refresh runs first, then the career buttons are re-evaluated against the
        // current career state.
        super.refreshHeader();
        updateContractsButton();
        updateBikeButton();
        updateButtonsVisibility();
    }

    @Override
    void openCompetition(Race competition) {
        String message = "";
        // Only a match whose division is a junior competition adds the extra junior warning line
        // in front of the general refusal question.
        if (competition instanceof Match && ((Match) competition).getDivision() instanceof JuniorCompetition)
            message += localize("AreYouSureToRefuseJuniorStart") + "\r\n";
        message += localize("AreYouSureToRefuseStart") + "\r\n";

        // The fine is fetched for this specific race and shown formatted after the warning text,
        // so the player sees the cost before confirming.
        int penalty = careerState.getLedger().getRefusalFine(competition);
        message += localize("YouWillBeFined");
        message += " " + NumberFormatter.formatScc(penalty) + ".";

        // The race travels as the callback's data and is read back with getData when the player
        // confirms; cancelling changes nothing.
        showDialog(widgets.createConfirmDialog(message, new Callback(competition) {
            @Override
            public void execute() {
                super.execute();
                Race competition = (Race) getData();
                // The rider is withdrawn first so that the list refresh, action sequence and
                // messages button that follow all see the updated career state.
                careerState.onRiderRetired(competition);
                refreshCompetitions();
                beginActionSequence();
                updateMessagesButton();
            }
        }));
    }

    @Override
    boolean hasPendingDialog() {
        // When an offer is waiting, a dialog whose only choice opens the contracts screen is shown
        // and true tells the caller a dialog is now up; otherwise nothing is shown.
        if (careerState.getBidManager().getContractBook().getPendingOfferCount() > 0) {
            showDialog(widgets.createDefaultChoiceDialog(localize("YouHavePendingContracts"),
                    new String[]{localize("Show")},
                    new Callback[]{new Callback() {
                        @Override
                        public void execute() {
                            super.execute();
                            openContracts();
                        }
                    }}));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getMaxSteps() {
        // Matches the last step handled in onStepChanged, where the overlay is closed.
        return 15;
    }
}

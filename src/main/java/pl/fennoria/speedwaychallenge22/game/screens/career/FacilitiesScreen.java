/*
 * Adds a facilities panel and a per-rider contract check box column to the rider list screen. The
 * constructor caches the season controller and its lineup and facility repositories, then creates
 * the shared check box listener, the warning label and an empty five-column facilities table. Each
 * show() refreshes the warning label and rebuilds the table rows from the current facility state.
 * Upgrade and destroy buttons act only after a confirm dialog, and each confirmed action rebuilds
 * the table. Touching a rider's check box pushes ContractOptionsScreen for that rider's contract.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.match.SeasonController;
import app.match.repository.base.BaseFacilityRepository;
import app.match.repository.base.BaseLineupRepository;

public class FacilitiesScreen extends RiderListScreen {
    /**
     * One listener instance is shared by every column-3 check box; it finds the rider from the
     * touched actor's user object, so no per-row state is needed.
     */
    private EnabledClickListener touchUpListener;
    /**
     * Red label at the bottom; updateWarningLabel shows it only while career2.canSignNewRider()
     * returns true.
     */
    private Label oldContractsLabel;
    /**
     * Five columns per row: name, level bar, monthly amount, upgrade button, destroy button.
     */
    private Table facilityTable;

    private final SeasonController career2;
    private final BaseLineupRepository skinProvider;
    private final BaseFacilityRepository facilityState;

    public FacilitiesScreen(BaseGame game, SeasonController league, Team homeTeam) {
        super(game, league, homeTeam);

        this.career2 = league;
        this.skinProvider = league.getLineups();
        this.facilityState = league.getFacilities();

        // Both steps must run before show(), because refreshFacilities clears and fills
        // facilityTable, and updateWarningLabel uses oldContractsLabel.
        setupLayout();
        buildTable();
    }

    private void setupLayout() {
        touchUpListener = new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The base listener's touchUp runs first, then the screen for the touched rider is
                // opened.
                super.touchUp(event, x, y, pointer, button);
                onRiderTouched(event);
            }
        };

        createWarningLabel();
    }

    private void buildTable() {
        Actor main = widgets.createDefaultWindow("");
        // The window is only a backdrop; with touch disabled it takes no input from the table
        // drawn over it.
        main.setTouchable(Touchable.disabled);
        main.setBounds(100, 800, 1720, 180);
        stage.addActor(main);

        facilityTable = new Table();
        // Widths plus paddings add up to 650+450+50+300+60+20+60+30 = 1620, which fits inside the
        // 1720-wide window.
        facilityTable.columnDefaults(0).width(650);
        facilityTable.columnDefaults(1).width(450).padRight(50);
        facilityTable.columnDefaults(2).width(300);
        facilityTable.columnDefaults(3).width(60).padRight(20);
        facilityTable.columnDefaults(4).width(60).padRight(30);

        // creating a scroll pane
        ScrollPane scrollPane = widgets.createTransparentScrollPane(facilityTable);
        // Scrolling is off on both axes, so the pane only clips the table to its area.
        scrollPane.setScrollingDisabled(true, true);
        scrollPane.setFadeScrollBars(false);

        // allocating the space for a table
        Table container = new Table();
        container.top();
        container.row().padBottom(20);

        container.add(scrollPane);
        // The container takes the window's exact bounds, so the table is drawn over the backdrop,
        // aligned to its top.
        container.setBounds(main.getX(), main.getY(), main.getWidth(), main.getHeight());
        stage.addActor(container);
    }

    private void onRiderTouched(InputEvent event) {
        // The user object is the rider set on the check box in createCell, so the cast holds for
        // touches on those boxes.
        Competitor selection = (Competitor) event.getListenerActor().getUserObject();
        Contract contract = career2.getContractStore().findContract(league, selection);

        pushScreen(new ContractOptionsScreen(game, career2, contract));
    }

    private void createWarningLabel() {
        // Created with empty text; updateWarningLabel sets the text when it makes the label
        // visible.
        oldContractsLabel = widgets.createNormalColoredLabel("", Color.RED);
        oldContractsLabel.setBounds(100, 5, 1000, 100);
        stage.addActor(oldContractsLabel);
    }

    /**
     * Builds new bars, buttons and listeners on each call and replaces both table rows. It runs
     * from show() and again after every confirmed upgrade or destroy, so the levels and button
     * visibility follow the changed state.
     */
    private void refreshFacilities() {
        // The bar runs from 0 to the training maximum in steps of 1, and its value is the current
        // training level.
        ProgressBar trainingBar = widgets.createDefaultProgressBar(0, facilityState.getTrainingMax(), 1, false);
        trainingBar.setValue(facilityState.getTrainingFacilitiesLevel());

        Actor upgradeTrainingButton = assets.upgradeTeamStaffButton();
        upgradeTrainingButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // The cost is read when the button is tapped, not when the row is built. If
                // career2.isEventStored(cost) returns false, only the NotEnoughSCC dialog appears.
                int cost = career2.getBudgetB();
                if (career2.isEventStored(cost)) {
                    showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToUpgradeTrainingFacilitiesFor") + " " + NumberFormatter.formatScc(cost) + "?", new Callback() {
                        @Override
                        public void execute() { super.execute();

                            // Runs only after the player confirms. The table is rebuilt last so
                            // the new level shows.
                            career2.updateTransferWindowAfter();
                            beginActionSequence();
                            refreshFacilities();
                        }
                    }));
                }
                else {
                    showDialog(widgets.createLargeDialog(localize("NotEnoughSCC")));
                }
            }
        });

        Actor destroyTrainingButton = assets.destroyFacilitiesButton();
        destroyTrainingButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToDestroyTrainingFacilities"), new Callback() {
                    @Override
                    public void execute() { super.execute();

                        // The rebuild that follows may hide the destroy button if
                        // canDestroyTraining now returns false.
                        facilityState.destroyTrainingFacilities();
                        refreshFacilities();
                    }
                }));
            }
        });

        // Clearing first keeps repeated calls from stacking extra rows.
        facilityTable.clear();
        facilityTable.row().height(70).padTop(25);
        facilityTable.add(widgets.createNormalColoredLabel(localize("TrainingFacilities"), WidgetFactory.WIDGET_WHITE));
        facilityTable.add(trainingBar);

        // The third column shows career2.getBudgetA() with thousands separators, followed by the
        // per-month suffix.
        facilityTable.add(widgets.createNormalColoredLabel(NumberFormatter.formatThousands(career2.getBudgetA()) + " / " + localize("ForAMonthShort"), WidgetFactory.WIDGET_WHITE));
        if (facilityState.canUpgradeTraining()) {
            facilityTable.add(upgradeTrainingButton).height(60);
        }
        else {
            // An empty cell keeps the destroy button in column 4 when the upgrade button is
            // hidden.
            facilityTable.add();
        }

        if (facilityState.canDestroyTraining()) {
            facilityTable.add(destroyTrainingButton).height(60);
        }
        else {
            // The empty cell keeps the row at five cells.
            facilityTable.add();
        }

        // The medical row repeats the training row's pattern with the medical level, maximum and
        // actions.
        ProgressBar medicalBar = widgets.createDefaultProgressBar(0, facilityState.getMedicalMax(), 1, false);
        medicalBar.setValue(facilityState.getMedicalFacilitiesLevel());

        Actor upgradeMedicalButton = assets.upgradeTeamStaffButton();
        upgradeMedicalButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // The medical upgrade cost comes from career2.getFreeSlots() and goes through the
                // same isEventStored check as the training cost.
                int cost = career2.getFreeSlots();
                if (career2.isEventStored(cost)) {
                    showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToUpgradeMedicalFacilitiesFor") + " " + NumberFormatter.formatScc(cost) + "?", new Callback() {
                        @Override
                        public void execute() { super.execute();

                            // After confirmation, career2.updateTransferWindow() runs, then the
                            // action sequence starts, then the table is rebuilt.
                            career2.updateTransferWindow();
                            beginActionSequence();
                            refreshFacilities();
                        }
                    }));
                }
                else {
                    showDialog(widgets.createLargeDialog(localize("NotEnoughSCC")));
                }
            }
        });

        Actor destroyMedicalButton = assets.destroyFacilitiesButton();
        destroyMedicalButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToDestroyMedicalFacilities"), new Callback() {
                    @Override
                    public void execute() { super.execute();

                        // Changes state only after the confirm dialog, then rebuilds the table.
                        facilityState.destroyMedicalFacilities();
                        refreshFacilities();
                    }
                }));
            }
        });

        // The second row uses a 5-pixel top pad, against 25 for the first.
        facilityTable.row().height(70).padTop(5);
        facilityTable.add(widgets.createNormalColoredLabel(localize("MedicalFacilities"), WidgetFactory.WIDGET_WHITE));
        facilityTable.add(medicalBar);

        // The medical row's third column shows career2.getYouthSlots() formatted with thousands
        // separators.
        facilityTable.add(widgets.createNormalColoredLabel(NumberFormatter.formatThousands(career2.getYouthSlots()) + " / " + localize("ForAMonthShort"), WidgetFactory.WIDGET_WHITE));
        if (facilityState.canUpgradeMedical()) {
            facilityTable.add(upgradeMedicalButton).height(60);
        }
        else {
            facilityTable.add();
        }

        if (facilityState.canDestroyMedical()) {
            facilityTable.add(destroyMedicalButton).height(60);
        }
        else {
            facilityTable.add();
        }
    }

    private void updateWarningLabel() {
        // This runs on every show(), so the label follows the current state each time the screen
        // appears.
        if (career2.canSignNewRider()) {
            oldContractsLabel.setVisible(true);
            oldContractsLabel.setText(localize("ThereAreOldContracts"));
        }
        else {
            oldContractsLabel.setVisible(false);
        }
    }

    @Override
    protected Actor createCell(Competitor rider, int column) {
        // column 1 shows the helmet, column 3 the contract check box
        switch (column) {
            case 1:
                // The helmet comes from the lineup repository cached in skinProvider.
                return uiFactory.getHelmetImage(skinProvider.getHelmet(rider));

            case 3:
                Button checkBox = assets.contractBarButton();
                Contract contract = career2.getContractStore().findContract(league, rider);
                Contract newDraft = career2.getContractStore().findOffer(league, rider);

                // The box starts checked when the contract ended before the current year and no
                // new offer is pending. findContract must return a contract for every listed
                // rider, since its end year is read without a check.
                if (contract.getEndYear() < career2.getSeasonYear() && newDraft == null) {
                    // Example: in season year N, a contract ending in year N-1 with no pending
                    // offer starts checked, while one ending in year N does not.
                    checkBox.setChecked(true);
                }

                checkBox.setUserObject(rider);
                // Every box shares one listener, so a touch on any box opens the contract options
                // for the rider stored just above.
                checkBox.addListener(touchUpListener);
                return checkBox;

            default:
                return super.createCell(rider, column);
        }
    }

    @Override
    public void show() {
        // The base show runs first; then the label and the facility rows are rebuilt from current
        // state, so values changed while the screen was hidden appear when it is shown again.
        super.show();
        updateWarningLabel();
        refreshFacilities();
    }

    @Override
    protected int getListHeight() {
        // Fixed height in stage units for the rider list drawn by RiderListScreen.
        return 590;
    }
}

/*
 * Shows the garage's current transport rack and lets the player repair it, upgrade it, and fill or
 * empty its part slots. The constructor builds static widgets once: a left panel with stats,
 * upgrade and repair buttons and an image, and a right panel with a scrolling parts grid. refresh
 * fills those widgets from the current rack and rebuilds the grid. It runs on every show and after
 * each dialog action. Grid slots are numbered from 1, and each slot actor stores its number as its
 * user object, which the shared click listeners read back.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import app.archive.Callback;
import app.archive.NumberFormatter;
import app.game.BaseGame;
import app.garage.part.EquipmentPart;
import app.garage2.Garage;
import app.garage2.PartRack;
import app.match.SquadRiderController;
import app.skin.EquipmentSkin;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.LineupEditor;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.RaceCallback;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.RiderPanel;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class TransportScreen2 extends ContractScreenBase {

    private EquipmentSkin equipmentSkin;
    private Garage garage;
    private SquadRiderController controller;
    private Table partsTable;
    private Label capacityValue;
    private Label costLabel;
    private Label distanceLabel;
    private Button repairButton;
    private Button upgradeButton;
    private Label upgradeLabel;
    private Image transportImage;

    /**
     * Kept as a field so the slot listeners can ask whether a touch ended a drag, and skip opening
     * a dialog when it did.
     */
    private ScrollPane partsScroll;

    public TransportScreen2(BaseGame game, SquadRiderController controller) {
        super(game, controller,"UserTransport",true);
        this.controller = controller;
        this.garage = controller.getRiderView();
        this.equipmentSkin = game.getPlatform().getEquipmentSkin();
        // The labels and buttons created here stay empty until refresh runs from show.
        setupLayout();
    }

    private void setupLayout() {
        buildTransportPanel();
        buildPartsPanel();
    }

    private void buildTransportPanel() {
        Actor actor = widgets.createDefaultWindow("");
        actor.setBounds(100,100,800,800);
        actor.setTouchable(Touchable.disabled);
        stage.addActor(actor);
        transportImage = new Image();
        transportImage.setScaling(Scaling.fillX);
        Label useLabel = widgets.createLargeColoredAlignedLabel(localize("TransportUse"), WidgetFactory.WHITE, Align.right);
        distanceLabel = widgets.createNormalColoredLabel("", WidgetFactory.WHITE);
        // This local caption shadows the field; this.costLabel on the next line is the value label
        // that refresh writes to.
        Label costLabel = widgets.createLargeColoredAlignedLabel(localize("CostPer100km"), WidgetFactory.WHITE, Align.right);
        this.costLabel = widgets.createNormalColoredLabel("", WidgetFactory.WHITE);
        upgradeLabel = widgets.createLargeColoredAlignedLabel(localize("UpgradeTransport"), WidgetFactory.WHITE, Align.right);
        upgradeButton = equipmentSkin.upgradeTransportButton();
        upgradeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                confirmUpgrade();
            }
        });
        repairButton = equipmentSkin.repairButton();
        repairButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                confirmRepair();
            }
        });
        // The repair button sits directly on the stage rather than in the table, so refresh can
        // move it between x 620 and x 520.
        repairButton.setBounds(620,500,100,100);
        stage.addActor(repairButton);
        Label capacityLabel = widgets.createLargeColoredAlignedLabel(localize("Capacity"), WidgetFactory.WHITE, Align.right);
        capacityValue = widgets.createNormalColoredLabel("", WidgetFactory.WHITE);

        Table table = new Table();
        // The table is inset 50 px inside the 800x800 window at 100,100. Its column widths 280 and
        // 380, each with a 20 right pad, add up to the 700 width.
        table.setBounds(150,150,700,700);
        table.columnDefaults(0).width(280).padRight(20);
        table.columnDefaults(1).width(380).padRight(20);
        table.row().height(100);
        table.add(useLabel);
        table.add(distanceLabel);
        table.row().height(100);
        table.add(costLabel);
        table.add(this.costLabel);
        table.row().height(100);
        table.add(capacityLabel);
        table.add(capacityValue);
        table.row().height(100);
        table.add(upgradeLabel);
        table.add(upgradeButton).width(100).align(Align.left);
        table.row().height(400);
        // The image spans both columns in one 400-high row, 700 wide, and scales to fill that
        // width.
        table.add(transportImage).colspan(2).width(700);

        stage.addActor(table);
    }

    private void buildPartsPanel() {
        Actor actor = widgets.createDefaultWindow("");
        actor.setBounds(950,100,800,800);
        actor.setTouchable(Touchable.disabled);
        stage.addActor(actor);
        partsTable = new Table();
        partsTable.top();
        // Four columns of 150 with a 30 pad take 720 px, which fits the 740-wide scroll pane;
        // refresh starts a new row every four slots.
        partsTable.columnDefaults(0).width(150).padRight(30);
        partsTable.columnDefaults(1).width(150).padRight(30);
        partsTable.columnDefaults(2).width(150).padRight(30);
        partsTable.columnDefaults(3).width(150).padRight(30);
        partsScroll = widgets.createTransparentScrollPane(partsTable);
        partsScroll.setBounds(980,130,740,650);
        // The pane does not cancel the slot actors' touch focus when panning starts; the listeners
        // check isPanning themselves instead.
        partsScroll.setCancelTouchFocus(false);
        partsScroll.setFadeScrollBars(false);
        stage.addActor(partsScroll);
        Label label = widgets.createLargeColoredAlignedLabel(localize("TransportContent"), WidgetFactory.WHITE, Align.center);
        label.setBounds(950,800,800,100);
        stage.addActor(label);
        // A gold row of dashes serves as a divider under the heading.
        label = widgets.createLargeColoredLabel("------------------------------------",WidgetFactory.GOLD);
        label.setAlignment(Align.center);
        label.setBounds(975,780,750,50);
        stage.addActor(label);
    }

    private void refresh() {
        PartRack rack = controller.getRiderView().currentRack();
        // A max distance of 0 is shown as Unlimited; otherwise the text reads use / max plus km,
        // for example "120 / 500km".
        if (rack.getMaxDistance() == 0) {
            distanceLabel.setText(localize("Unlimited"));
        } else {
            distanceLabel.setText(rack.getCurrentUse() + " / " + rack.getMaxDistance() + "km");
        }
        // Repair is offered only for a rack above level 0 that has some use on it.
        if (rack.getLevel() > 0 && rack.getCurrentUse() > 0) {
            repairButton.setVisible(true);
        } else {
            repairButton.setVisible(false);
        }
        // When a next rack exists, the upgrade button and its caption are shown and repair sits at
        // x 620. At the top rack the upgrade button hides and repair moves 100 px left.
        if (garage.nextRack() != null) {
            upgradeButton.setVisible(true);
            upgradeLabel.setText(localize("UpgradeTransport"));
            upgradeLabel.setVisible(true);
            repairButton.setBounds(620,500,100,100);
        } else {
            upgradeButton.setVisible(false);
            // At the top rack the caption becomes RepairTransport while the rack has use;
            // otherwise it is hidden, matching the hidden repair button.
            if (rack.getCurrentUse() > 0) {
                upgradeLabel.setVisible(true);
                upgradeLabel.setText(localize("RepairTransport"));
                repairButton.setBounds(520,500,100,100);
            } else {
                upgradeLabel.setVisible(false);
            }
        }
        costLabel.setText(NumberFormatter.formatScc(controller.getLedger().getRackValue(rack)));
        transportImage.setDrawable(equipmentSkin.transportIcon(rack).getDrawable());
        capacityValue.setText(rack.partCount() + " / " + rack.slotCount() + " " + localize("BikePlusParts"));

        // Handles empty slots: it lists the garage's free parts and opens a lineup editor. Picking
        // a part places it in the clicked slot, plays a sound and refreshes. With no free parts, a
        // message dialog opens instead.
        ClickListener addPartClickListener = new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (!partsScroll.isPanning()) {
                    ArrayList<EquipmentPart> parts = garage.listFreeParts();
                    if (parts.size() > 0) {
                        // The user object is the 1-based slot number set in the loop below; the
                        // cast unboxes it to int.
                        int slot = (int) event.getListenerActor().getUserObject();
                        LineupEditor editor = widgets.createLineupEditor(equipmentSkin,parts, new RaceCallback() {
                            @Override
                            public void onPartSelected(EquipmentPart part) {
                                garage.setPartAt(slot, part);
                                game.getAudioManager().playDressSound();
                                // refresh rebuilds the whole grid, so the new part and fresh
                                // listeners replace the old slot actor.
                                refresh();
                            }
                        });
                        showDialog(editor);
                    } else {
                        showDialog(widgets.createLargeDialog(localize("NoAvailableSpareParts")));
                    }
                }
            }
        };

        // Handles filled slots: it opens a rider panel for the part in the clicked slot, and the
        // panel's callback removes that part from the rack and refreshes.
        ClickListener addPartClickListener2 = new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (!partsScroll.isPanning()) {
                    int slot = (int) event.getListenerActor().getUserObject();

                    // The rack is fetched again here instead of captured, so the lookup uses the
                    // rack current at click time.
                    EquipmentPart part = controller.getRiderView().currentRack().partAt(slot);
                    RiderPanel panel = widgets.createRiderPanel(game.getNavigator(), game.getPlatform().getFontAssets(), controller.getRiderView(), part, new RaceCallback() {
                        @Override
                        public void onPartSelected(EquipmentPart part) {
                            garage.unrackPart(part);
                            refresh();
                        }
                    });
                    showDialog(panel);
                }
            }
        };

        ProgressBar.ProgressBarStyle style = widgets.getSkin().getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON);
        // Clearing first is required; without it each refresh would append a second copy of the
        // grid.
        partsTable.clear();
        for (int i = 0; i < rack.slotCount(); i++) {
            // A new row opens every four slots: the first eight slots are numbered 1–4 and 5–8,
            // and the first iteration also opens the first row.
            if (i % 4 == 0) {
                partsTable.row().height(150).padTop(20);
            }
            Actor partActor;
            // Loop index i maps to slot i+1, because the rack addresses parts from 1.
            EquipmentPart part = rack.partAt(i + 1);
            if (part != null) {
                partActor = equipmentSkin.progressBarItem(part, style);
                partActor.addListener(addPartClickListener2);
            } else {
                partActor = equipmentSkin.addSparePartButton();
                partActor.addListener(addPartClickListener);
            }
            partActor.setUserObject(i + 1);
            partsTable.add(partActor);
        }
    }

    /**
     * The repair cost is read from the ledger only for the confirmation text. On confirm, the
     * callback runs its base execute, refreshes the controller's view and this screen, then begins
     * the action sequence.
     */
    private void confirmRepair() {
        final PartRack rack = garage.currentRack();
        int cost = controller.getLedger().getRepairCost(rack);
        showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToRepairTransport") + " " + NumberFormatter.formatScc(cost) + "?", new Callback(){
            @Override
            public void execute() {
                super.execute();
                controller.refreshView();
                refresh();
                beginActionSequence();
            }
        }));
    }

    private void confirmUpgrade() {
        // Upgrading is offered only when a next rack exists; the price shown is based on the
        // current rack.
        if (garage.nextRack() != null) {
            int value = controller.getLedger().getUpgradeCost(garage.currentRack());
            showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToUpgradeTransport") + " " + NumberFormatter.formatScc(value) + "?", new Callback(){
                @Override
                public void execute() {
                    controller.resetDisplay();
                    refresh();
                    beginActionSequence();
                }
            }));
        }
    }

    /**
     * Refreshing on every show makes the screen reflect rack changes made while it was not
     * displayed.
     */
    @Override
    public void show() {
        super.show();
        refresh();
    }

}

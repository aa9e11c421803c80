/*
 * Shows a rider's parts of one component type one at a time and offers actions on the part on
 * display. The selection is `selectedIndex`, an index into
 * `equipment.getPartsOfType(componentType)`. That list is fetched again on every read, so each
 * handler runs its action and then calls `refreshUi` to redraw the arrows, image, name, stats,
 * action buttons and power bar. `show` aligns the index with the part from `findPartOfType` before
 * the first redraw. Subclasses supply the abstract checks and actions and call `addComponentSlot`
 * once per type, and `refreshUi` needs the `powerBar` that the tab for this screen's own type
 * sets.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.skin.EquipmentSkin;
import app.match.SquadRiderController;
import app.garage2.Garage;
import app.garage.part.EquipmentPart;
import app.garage.part.PartUpgrade;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ButtonWithProgress;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.TransportInfoWindow;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

public abstract class EquipmentScreen extends ContractScreenBase {


    /**
     * This indexes equipment.getPartsOfType(componentType). It can point past the end after parts leave
     * the list, in which case getCurrentPart returns null and every action button is hidden.
     */
    private int selectedIndex;

    /**
     * The controller passed to the constructor. Besides feeding the base class, it supplies the
     * garage, the ledger checked before upgrades, the settings copy passed to `upgradePart`, and
     * the `highlightRider` call made after selling.
     */
    protected SquadRiderController bus;

    private Button upgradeButton;
    private Button sellButton;
    /**
     * The garage from `bus.getRiderView()`, read once at construction. It is the source of the
     * parts list and of the rack and slot operations.
     */
    protected Garage equipment;
    private Label componentNameLabel;

    private Image componentImage;
    private Button previousButton;
    private Button nextButton;
    private TransportInfoWindow statsPanel;
    /**
     * Set only by `addComponentSlot`, for the tab whose type equals `componentType`, and redrawn
     * by every `refreshUi`.
     */
    private ButtonWithProgress powerBar;
    private Button addToBusButton;
    /**
     * Fixed for the life of the screen; switching type builds a new screen through `createSlot`.
     */
    private EquipmentComponentType componentType;

    /**
     * Placed at the same bounds as `equipButton`; `updateButtons` never shows both at once.
     */
    private Button unequipButton;
    private Button equipButton;
    /**
     * The platform's `EquipmentSkin`, source of the action buttons, the tab buttons and the part
     * icons.
     */
    private EquipmentSkin componentFactory;

    public EquipmentScreen(BaseGame game,
                           SquadRiderController squadRiderController,
                           EquipmentComponentType engine,
                           String name) {
        super(game, squadRiderController, name, true);
        bus = squadRiderController;
        // `componentFactory` and `equipment` must be assigned before `setupLayout`, because the
        // button builders use the factory and the stats panel is created from the garage.
        componentFactory = game.getPlatform().getEquipmentSkin();
        equipment = this.bus.getRiderView();
        componentType = engine;
        setupLayout();
    }

    /**
     * Actors are added in this order, so later ones draw above earlier ones; the frame and stats
     * panel go first and the buttons land on top.
     */
    private void setupLayout() {
        addStatsPanel();
        addComponentImage();

        addNavButtons();
        addSellButton();
        addEquipButton();
        addUnequipButton();
        addAddToBusButton();

        addUpgradeButton();
        addDetailsButton();
    }

    private void addComponentImage() {
        // The frame is made untouchable so it takes no hits, and the part image is added after it
        // so it draws inside the frame.
        Actor actor = widgets.createDefaultWindow("");
        actor.setTouchable(Touchable.disabled);
        actor.setBounds(100, 270, 800, 680);
        stage.addActor(actor);

        componentImage = new Image();
        // `Scaling.fit` keeps the icon's aspect ratio inside the 512 by 512 box.
        componentImage.setScaling(Scaling.fit);
        componentImage.setBounds(250, 300, 512, 512);
        stage.addActor(componentImage);
    }

    private void addEquipButton() {
        // Shown only while the displayed part is equipped; its click runs the subclass `equipPart`
        // and then redraws.
        equipButton = componentFactory.demountEquipmentButton();
        equipButton.setBounds(950, 450, 145, 145);
        equipButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onEquipClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(equipButton);
    }

    private void addStatsPanel() {
        // Built once from the garage; `updateNameLabel` later feeds it the displayed part, null
        // included.
        statsPanel = widgets.createUserEquipmentDescription(
                game.getNavigator(),
                assets,
                equipment);
        statsPanel.setBounds(1150, 270, 700, 680);
        stage.addActor(statsPanel);
    }

    private void addNavButtons() {
        previousButton = widgets.createLeftArrowButton();
        previousButton.setBounds(150, 835, 100, 100);
        previousButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onPreviousClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(previousButton);
        nextButton =widgets.createRightArrowButton();
        nextButton.setBounds(750, 835, 100, 100);
        nextButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onNextClicked(event, x, y, pointer, button);
            }
        });

        stage.addActor(nextButton);

        componentNameLabel = widgets.createLargeColoredAlignedLabel("", WidgetFactory.WHITE, Align.center);
        componentNameLabel.setBounds(275, 860, 450, 50);
        stage.addActor(componentNameLabel);
    }

    private void addAddToBusButton() {
        // Shown only for a part that is neither equipped nor in the rack.
        addToBusButton = componentFactory.mountToVanButton();
        addToBusButton.setBounds(950, 600, 145, 145);
        addToBusButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onAddToBusClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(addToBusButton);
    }


    private void addSellButton() {
        // Shown for any displayed part and hidden when there is none.
        sellButton = componentFactory.sellEquipmentButton();
        sellButton.setBounds(950, 300, 145, 145);
        sellButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSellClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(sellButton);
    }

    private void addUnequipButton() {
        // Shown for any displayed part that is not equipped; its click runs the subclass
        // `mountPart`.
        unequipButton = componentFactory.mountToBikeButton();
        unequipButton.setBounds(950, 450, 145, 145);
        unequipButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUnequipClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(unequipButton);
    }

    private void addDetailsButton() {
        // Opens the store for this component type. It sits at y 90, in the row shared with the
        // tabs from `addComponentSlot`.
        Actor button = assets.shopButton();
        button.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onDetailsClicked(event, x, y, pointer, button);
            }
        });
        button.setBounds(1700, 90, 174, 174);
        stage.addActor(button);
    }

    private void addUpgradeButton() {
        // Shown only when the displayed part reports `hasUpgrade`.
        upgradeButton = componentFactory.upgradeEquipmentButton();
        upgradeButton.setBounds(950, 750, 145, 145);
        upgradeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onUpgradeClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(upgradeButton);
    }


    /**
     * Runs the subclass action on the part on display, then redraws, since the action can change
     * which buttons apply.
     */
    private void onEquipClicked(InputEvent event, float x, float y, int pointer, int button) {
        equipPart(getCurrentPart());
        refreshUi();
    }

    /**
     * The list is fetched on each call, so changes made by the last action are seen. With 3 parts,
     * index 2 gives the third part, while index 3 gives null, as does any index on an empty list.
     */
    private EquipmentPart getCurrentPart() {
        ArrayList<? extends EquipmentPart> components = equipment.getPartsOfType(componentType);
        return components.size() > selectedIndex ? components.get(selectedIndex) : null;
    }

    /**
     * The guard keeps the index at zero or above, which `getCurrentPart` relies on.
     */
    private void onPreviousClicked(InputEvent event, float x, float y, int pointer, int button) {
        if(selectedIndex > 0 ) {
            selectedIndex--;
            refreshUi();
        }
    }

    private void onUnequipClicked(InputEvent event, float x, float y, int pointer, int button) {
        mountPart(getCurrentPart());
        refreshUi();
    }

    /**
     * A rack index above zero takes the part at once with no prompt; zero or below asks for
     * confirmation first.
     */
    private void onAddToBusClicked(InputEvent event, float x, float y, int pointer, int button) {
        int homeRack = equipment.currentRackIndex();
        if(homeRack>0) {
            equipment.setPartAt(homeRack, getCurrentPart());
            game.getAudioManager().notifyPartMoved();
            refreshUi();
        } else {
            // no free slot: after confirmation the part replaces the last one in the bus
            showDialog(widgets.createDefaultConfirmDialog(localize("ThereIsNoRoomInBusRemoveLastPart"), new Callback(){
                @Override
                public void execute() {
                    super.execute();
                    // `getCurrentPart` is read when the player confirms, not when the button was
                    // tapped.
                    equipment.fillSlot(getCurrentPart());
                    game.getAudioManager().notifyPartMoved();
                    refreshUi();
                }
            }));
        }
    }

    /**
     * With no part, all five buttons are hidden. An equipped part shows equip and sell; a part in
     * the rack shows unequip and sell; any other part shows unequip, add to bus and sell. In every
     * non-null case, upgrade follows `hasUpgrade`.
     */
    private void updateButtons(EquipmentPart part) {
        if(part != null) {
            if(isEquipped(part)) {
                equipButton.setVisible(true);
                unequipButton.setVisible(false);
                addToBusButton.setVisible(false);
            } else {
                equipButton.setVisible(false);

                if (equipment.isInRack(part)) {
                    unequipButton.setVisible(true);
                    addToBusButton.setVisible(false);
                } else {
                    unequipButton.setVisible(true);
                    addToBusButton.setVisible(true);
                }
            }

            if(part.hasUpgrade()) {
                upgradeButton.setVisible(true);
            } else {
                upgradeButton.setVisible(false);
            }
            sellButton.setVisible(true);
        } else {
            unequipButton.setVisible(false);
            addToBusButton.setVisible(false);
            equipButton.setVisible(false);
            upgradeButton.setVisible(false);
            sellButton.setVisible(false);
        }
    }

    /**
     * The arrows are updated first from the index and the list size, then everything else from the
     * part at that index. The last step uses `powerBar`, so a refresh must not run before the tab
     * for `componentType` exists.
     */
    private void refreshUi() {
        updateNavVisibility();

        EquipmentPart part = getCurrentPart();


        updateImage(componentImage, part);

        updateNameLabel( part);

        updateButtons(part);

        updateCheckedBar(powerBar, componentType);

    }

    /**
     * When `isAffordable` holds, the bar is unchecked and shows
     * `findPartOfType(engine).getProgress()`, so the subclass must return a part for any type it
     * reports affordable. Otherwise the bar is checked and reset to 0.
     */
    private void updateCheckedBar(ButtonWithProgress bar, EquipmentComponentType engine) {
        if(isAffordable(engine)) {
            bar.setChecked(false);
            bar.setProgress(findPartOfType(engine).getProgress());
        } else {
            bar.setChecked(true);
            bar.setProgress(0);
        }
    }

    private void updateNavVisibility() {
        if(selectedIndex == 0) {
            previousButton.setVisible( false);
        } else {
            previousButton.setVisible( true);
        }

        // With 3 parts, index 0 shows only next, index 1 shows both arrows, and index 2 shows only
        // previous.
        int elements = equipment.getPartsOfType(componentType).size();
        // An empty list hides the next arrow, and so does being on or past the last element.
        if (selectedIndex >= elements-1 || elements==0) {
            nextButton.setVisible(false);
        } else {
            nextButton.setVisible(true);
        }
    }

    /**
     * With 3 parts the index moves 0, 1, 2 and then stays; on an empty list `0 < -1` is false, so
     * nothing happens.
     */
    private void onNextClicked(InputEvent event, float x, float y, int pointer, int button) {

        int elements = equipment.getPartsOfType(componentType).size();
        if(selectedIndex < elements-1) {
            selectedIndex++;
            refreshUi();
        }

    }

    /**
     * Matches by identity, not `equals`. If the part from `findPartOfType` is not in the list,
     * `selectedIndex` keeps its prior value, which is 0 on first show.
     */
    private void syncSelectedIndex() {
        EquipmentPart part = findPartOfType(componentType);
        ArrayList<? extends EquipmentPart> components = equipment.getPartsOfType(componentType);
        for(int i = 0 ; i < components.size();i++) {
            if(components.get(i)==part) {
                selectedIndex = i;
            }
        }
    }


    /**
     * The stats panel gets the part even when it is null; a non-null part's `toString` is used as
     * the localisation key for the title.
     */
    private void updateNameLabel( EquipmentPart part) {
        statsPanel.updateVehicle(part);
        if(part != null) {
            componentNameLabel.setText(localize(part.toString()));
        } else {
            componentNameLabel.setText(localize("NoMountedComponents"));
        }
    }

    /**
     * With no part the drawable is cleared, so the image shows nothing.
     */
    private void updateImage(Image image, EquipmentPart part) {
        if(part != null) {
            Image icon = componentFactory.equipmentIcon(part);
            if(icon != null) {
                image.setDrawable(icon.getDrawable());
            }
        } else {
            image.setDrawable(null);
        }

    }

    /**
     * The store is pushed on top of this screen, whereas tab buttons replace it.
     */
    private void onDetailsClicked(InputEvent event, float x, float y, int pointer, int button) {
        StoreScreen marketScreen = new StoreScreen(game, bus, componentType);
        pushScreen(marketScreen);
    }


    /**
     * Adds a 174 square tab at x = `left`, y 90. The type is stored as the user object so the
     * listener can tell which tab was tapped. The tab for this screen's own type is created
     * checked and kept as `powerBar`.
     */
    protected void addComponentSlot(EquipmentComponentType engine, int left) {
        boolean checked = engine == componentType;
        ButtonWithProgress button = componentFactory.buttonWithProgress(widgets.getSkin(), engine, checked);
        button.setUserObject(engine);
        button.setBounds(left, 90, 174, 174);
        button.addListener(new EnabledClickListener(){
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The type is read from the actor that owns the listener, and the subclass builds
                // the screen that replaces this one.
                EquipmentComponentType sourceEngineType = (EquipmentComponentType) event.getListenerActor().getUserObject();
                replaceScreen(createSlot(sourceEngineType));
            }
        });
        stage.addActor(button);

        // The bar state is set at once, so the tab is right before the first refresh.
        updateCheckedBar(button, engine);

        if(checked) {
            powerBar = button;
        }
    }

    @Override
    public void show() {
        super.show();
        syncSelectedIndex();
        refreshUi();
    }

    /**
     * The price in the prompt is the part's `getRepairCost`, formatted by `formatScc`; the part is
     * read again inside the callback on confirm.
     */
    public void onSellClicked(InputEvent event, float x, float y, int pointer, int button) {
        EquipmentPart part = getCurrentPart();
        showDialog(widgets.createDefaultConfirmDialog(
                localize("SellComponentFor") + " " + NumberFormatter.formatScc(part.getRepairCost())+"?",
                new Callback(){
                    @Override
                    public void execute() {
                        super.execute();
                        // On confirm, `highlightRider` gets the current part, the sold sound
                        // plays, `beginActionSequence` runs and the screen redraws.
                        bus.highlightRider(getCurrentPart());
                        game.getAudioManager().notifyPartSold();
                        beginActionSequence();
                        refreshUi();
                    }
                }
        ));

    }

    /**
     * Used to align the selection on show and to fill the power bar; it must not return null for a
     * type that `isAffordable` accepts.
     */
    protected abstract EquipmentPart findPartOfType(EquipmentComponentType engine);

    /**
     * Decides whether a tab bar shows progress or is checked and empty.
     */
    protected abstract boolean isAffordable(EquipmentComponentType engine);

    /**
     * Called by the equip button with the part on display.
     */
    protected abstract void equipPart(EquipmentPart part);

    /**
     * Called by the unequip button with the part on display.
     */
    protected abstract void mountPart(EquipmentPart part);

    /**
     * Chooses between the equipped and the not-equipped button sets in `updateButtons`.
     */
    protected abstract boolean isEquipped(EquipmentPart part);

    /**
     * Builds the screen that replaces this one when a tab for the given type is tapped.
     */
    protected abstract EquipmentScreen createSlot(EquipmentComponentType sourceEngineType);

    /**
     * With no next upgrade, nothing happens. Affordability is checked against the ledger at tap
     * time. After confirmation, the sound, action sequence and redraw happen only if `upgradePart`
     * returns true; when the cost is too high, a dialog states it instead.
     */
    public void onUpgradeClicked(InputEvent event, float x, float y, int pointer, int button) {
        PartUpgrade upgrade = getCurrentPart().findNextUpgrade();
        if(upgrade != null) {
            if (bus.getLedger().canAfford(upgrade.getCost()) ) {
                showDialog(widgets.createDefaultConfirmDialog(
                        localize("UpgradeComponentFor") + " " + NumberFormatter.formatScc(upgrade.getCost()) + "?",
                        new Callback() {
                            @Override
                            public void execute() {
                                super.execute();
                                if(equipment.upgradePart(bus.copySettings(), getCurrentPart())) {
                                    game.getAudioManager().notifyPartUpgraded();
                                    beginActionSequence();
                                    refreshUi();
                                }
                            }
                        }
                ));
            } else {
                showDialog(widgets.createLargeDialog(
                        localize("NotEnoughSCC") + "\r\n" +
                                localize("YouNeed")+ " " + NumberFormatter.formatScc(upgrade.getCost()) + "!"
                ));
            }
        }
    }
}

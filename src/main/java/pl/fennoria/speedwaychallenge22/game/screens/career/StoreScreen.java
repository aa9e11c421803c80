/*
 * Runs the equipment shop for a squad rider: the player picks a component type, an item of that
 * type, a level, a quantity and an optional upgrade level, then buys after confirming. The
 * selectors form a chain of callbacks: a type change reloads the item list, an item change
 * rebuilds the level options, and a level change refreshes the image, the upgrade selector and the
 * stats panel. The constructor builds every widget through setupLayout, and show() then sets the
 * type options, starting at the component type passed in. A purchase totals the price with
 * upgrades, times the quantity, checks it against the model, and only then asks for confirmation.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

import app.archive.Callback;
import app.archive.NumberFormatter;
import app.game.BaseGame;
import app.garage.part.EquipmentPart;
import app.match.SquadRiderController;
import app.skin.EquipmentSkin;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.DescriptionWindow;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.OptionSelector;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

/**
 * Store screen where the user buys equipment components.
 */
public class StoreScreen extends ContractScreenBase {

    private Image equipmentImage;
    private OptionSelector typeSelector;
    private OptionSelector itemSelector;
    private OptionSelector levelSelector;
    private OptionSelector quantitySelector;
    private OptionSelector upgradeSelector;
    private Label upgradeLevelLabel;
    /**
     * Parts of the selected type, in the same order as the item selector options, so a selector
     * index maps straight to a list position.
     */
    private ArrayList<? extends EquipmentPart> items;
    private DescriptionWindow statsPanel;
    /**
     * The same controller passed to the base class, kept here for parts lookup, the funds check
     * and the purchase.
     */
    protected SquadRiderController model2;
    /**
     * Taken from the platform once; it supplies the icon for each part and level.
     */
    private final EquipmentSkin imageCatalog;
    private final EquipmentComponentType componentType;
    public StoreScreen(BaseGame game, SquadRiderController model, EquipmentComponentType componentType) {
        super(game, model, "Store", true);
        model2 = model;
        imageCatalog = game.getPlatform().getEquipmentSkin();
        this.componentType = componentType;
        // Called from the constructor, after the fields are set, so show() can rely on
        // typeSelector existing.
        setupLayout();
    }

    private void addPreviewFrame() {
        Actor panel = widgets.createDefaultWindow("");
        panel.setBounds(200, 100, 750, 550);
        panel.setTouchable(Touchable.disabled);
        stage.addActor(panel);

        equipmentImage = new Image();
        equipmentImage.setScaling(Scaling.fit);
        equipmentImage.setBounds(330, 120, 512, 512);
        stage.addActor(equipmentImage);
    }

    //region Buy sector
    private void addBuyButton() {
        statsPanel = widgets.createStoreEquipmentDescription(game.getNavigator(), assets);
        statsPanel.setBounds(1150, 100, 700, 700);
        stage.addActor(statsPanel);

        Actor buyButton = widgets.createDefaultTextButton(localize("Buy"));
        buyButton.setBounds(1390, 830, 220, 100);
        buyButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBuyClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(buyButton);
    }

    private void addQuantitySelector() {
        quantitySelector = widgets.createTransparentArrowSelection(null);
        quantitySelector.setColor(WidgetFactory.ACCENT);
        quantitySelector.setBounds(1126, 830, 220, 100);
        // makeRange(1, 99) gives the labels "1" to "99"; index 0 means quantity 1, which is why
        // selectedQuantity adds one.
        quantitySelector.setOptions(makeRange(1, 99), 0);
        stage.addActor(quantitySelector);

        Label quantityLabel = widgets.createSmallLabel(localize("Quantity"), 1);
        quantityLabel.setBounds(1126, 930, 220, 25);
        stage.addActor(quantityLabel);
    }
    //endregion

    private void addItemSelector() {
        itemSelector = widgets.createArrowSelectionWindow(new Callback() {
            @Override
            public void execute() {
                super.execute();
                onItemChanged();
            }
        });
        itemSelector.setBounds(200, 665, 750, 135);
        stage.addActor(itemSelector);
    }

    private void addLevelSelector() {
        levelSelector = widgets.createTransparentArrowSelection(new Callback() {
            @Override
            public void execute() {
                super.execute();
                onLevelChanged();
            }
        });
        levelSelector.setBounds(225, 330, 700 , 135);
        stage.addActor(levelSelector);
    }

    private void addTypeSelector() {
        typeSelector = widgets.createArrowSelectionWindow(new Callback() {
            @Override
            public void execute() {
                super.execute();
                onTypeChanged();
            }
        });
        typeSelector.setBounds(200, 815, 750 , 135);
        stage.addActor(typeSelector);
    }

    private void addUpgradeSelector() {
        upgradeSelector = widgets.createTransparentArrowSelection(new Callback() {
            @Override
            public void execute() {
                // Changing the upgrade level triggers nothing else here; onBuyClicked reads it
                // only when Buy is pressed.
                super.execute();
            }
        });
        upgradeSelector.setBounds(1654, 830, 220, 100);
        upgradeSelector.setColor(WidgetFactory.ACCENT);
        // Starts as "0" and "1", but is hidden until updateUpgradeSelector replaces the options
        // for an item that has upgrades.
        upgradeSelector.setOptions(makeRange(0, 1), 0);
        stage.addActor(upgradeSelector);

        upgradeLevelLabel = widgets.createSmallLabel(localize("UpgradeLevel"), 1);
        upgradeLevelLabel.setBounds(1654, 930, 220, 25);
        stage.addActor(upgradeLevelLabel);

        upgradeSelector.setVisible(false);
        upgradeLevelLabel.setVisible(false);
    }

    //region Helper methods
    private String[] makeRange(int begin, int end) {
        // Returns null when the range has fewer than two values, e.g. makeRange(0, 0); otherwise,
        // e.g., makeRange(0, 3) gives "0", "1", "2", "3".
        if (begin >= end)
            return null;
        String[] items = new String[end - begin + 1];
        for (int i = 0; i < items.length; ++i)
            items[i] = Integer.toString(begin + i);
        return items;
    }

    private static String[] localizedTypeNames(Translator localizer) {
        String[] result = new String[EquipmentComponentType.VALUES.length];
        for (int i = 0; i < result.length; ++i) {
            result[i] = localizer.translate(EquipmentComponentType.VALUES[i].name());
        }
        return result;
    }

    private EquipmentPart selectedItem() {
        int index = itemSelector.getSelectedIndex();
        return items.get(index);
    }

    private EquipmentComponentType selectedType() {
        int index = typeSelector.getSelectedIndex();
        // Maps an index back through the enum's declaration order; show() sets the initial index
        // from componentType.ordinal() in the same order.
        return EquipmentComponentType.values()[index];
    }

    private int selectedQuantity() {
        return quantitySelector.getSelectedIndex() + 1;
    }

    private int selectedUpgradeLevel() {
        // A hidden selector means no upgrade, so its stale index is ignored.
        if (!upgradeSelector.isVisible())
            return 0;
        // The range starts at 0, so the index equals the upgrade level itself.
        return upgradeSelector.getSelectedIndex();
    }

    private void refreshPreview() {
        EquipmentPart item = selectedItem();
        updateUpgradeSelector(item);
        updatePreviewImage(equipmentImage, item);
        updateStats(item);
    }

    private void reloadItems() {
        items = model2.getContractHolder().getPartsOfType(selectedType());
        String[] options = new String[items.size()];
        for (int i = 0; i < options.length; ++i) {
            EquipmentPart item = items.get(i);
            options[i] = localize(item.toString());
        }
        itemSelector.setOptions(options, 0);
        // Each new item list also resets the quantity back to 1.
        quantitySelector.setSelectedIndex(0);
    }

    private void resetLevels() {
        int upgradeCount = selectedItem().getUpgradeCount();
        // Blank labels, one per upgrade: only the chosen index matters, as the level passed to the
        // icon lookup and the purchase.
        String[] items = new String[upgradeCount];
        for (int i = 0; i < items.length; ++i) {
            items[i] = "";
        }
        levelSelector.setOptions(items, 0);
    }

    private void updateUpgradeSelector(EquipmentPart item) {
        if (item.hasUpgrade()) {
            upgradeSelector.setOptions(makeRange(0, item.getUpgradeCount()), 0);
            upgradeSelector.setVisible(true);
            upgradeLevelLabel.setVisible(true);
        } else {
            upgradeSelector.setVisible(false);
            upgradeLevelLabel.setVisible(false);
        }
    }

    private void updateStats(EquipmentPart item) {
        statsPanel.updateVehicle(item);
    }

    private void updatePreviewImage(Image view, EquipmentPart equipment) {
        if (equipment == null) {
            view.setDrawable(null);
            return;
        }
        int level = levelSelector.getSelectedIndex();
        Image image = imageCatalog.equipmentLevelIcon(equipment, level);
        // A missing icon leaves the previous drawable on screen instead of clearing it.
        if (image != null)
            view.setDrawable(image.getDrawable());
    }
    //endregion

    //region Client code
    protected void setupLayout() {
        addBuyButton();
        addPreviewFrame();
        addTypeSelector();
        addItemSelector();
        addLevelSelector();
        addQuantitySelector();
        addUpgradeSelector();
    }

    //region Event handling
    public void onBuyClicked(InputEvent event, float x, float y, int pointer, int button) {
        final EquipmentPart equipment = selectedItem();
        final int count = selectedQuantity();
        final int upgradeLevel = selectedUpgradeLevel();
        // Worked example: price 100, upgrades up to level 1 summing to 50, quantity 3 gives (100 +
        // 50) * 3 = 450.
        long sum = (equipment.getPrice() + equipment.sumUpgradesUpTo(upgradeLevel)) * count;
        // Only offer the purchase when enough SCC is available
        if (model2.isEventStored(sum)) {
            String text = count == 1 ? localize("AreYouSureToBuyItemFor") : localize("AreYouSureToBuyItemsFor");
            String countStr = text + " " + NumberFormatter.formatScc(sum) + "?\r\n"
                    + Integer.toString(count) + "x " + localize(equipment.getDisplayName());
            if (upgradeLevel > 0)
                countStr += " (" + localize("UpgradeLevel") + " " + upgradeLevel + ") ";
            showDialog(widgets.createDefaultConfirmDialog(countStr, new Callback() {
                @Override
                public void execute() {
                    super.execute();
                    // The level comes from the selector when the dialog is confirmed, while item,
                    // count and upgrade level were fixed when Buy was clicked.
                    model2.setRiderSpeed(equipment, levelSelector.getSelectedIndex(), count, upgradeLevel);
                    game.getAudioManager().playDressSound();
                    beginActionSequence();
                }
            }));
        } else {
            String dialogText = localize("NotEnoughSCC") + "\r\n" + localize("YouNeed") + " " +
                    NumberFormatter.formatScc(sum) + "!";
            // With too little money, the needed total is shown and nothing is bought.
            showDialog(widgets.createLargeDialog(dialogText));
        }
    }

    public void onLevelChanged() {
        refreshPreview();
    }

    public void onTypeChanged() {
        reloadItems();
    }

    public void onItemChanged() {
        resetLevels();
    }
    //endregion

    @Override
    public void show() {
        super.show();
        // Runs on every show, so the type list starts at the given component type each time the
        // screen is displayed.
        typeSelector.setOptions(
                localizedTypeNames(localizer), componentType.ordinal());
    }
    //endregion
}

/*
 * Shows two panels side by side. The right one is the garage rack, a scrollable grid four parts
 * wide. The left one is the bike picked in the selector, with one cell per EquipmentComponentType
 * in rows of three. The cells are wired with two drag-and-drop instances: inventoryDrag carries
 * parts dragged from the rack and equipmentDrag carries parts dragged from the bike. Every cell of
 * both panels is registered as a target with both instances. Each drop calls a Garage method and
 * then rebuilds the affected panel. A rebuild first unregisters that panel's old targets and
 * sources through the tracking lists. Clicking a part opens its details, and the checkbox makes
 * the selected bike the default after a confirmation.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop_1_9_8;

import java.util.ArrayList;

import app.game.BaseGame;
import app.archive.Callback;
import app.language.ProfileManager;
import app.skin.EquipmentSkin;
import app.match.SquadRiderController;
import app.garage2.Garage;
import app.garage2.PartRack;
import app.garage.part.BasicPart;
import app.garage.part.Bike;
import app.garage.part.EquipmentPart;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.OptionSelector;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.ConfirmDialog;
import pl.fennoria.speedwaychallenge22.game.screens.base.windows.RiderPanel;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.ProgressBarStyleType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.EquipmentComponentType;

/**
 * Lets the player move equipment parts between the transport content and the bikes
 */
public class TransportScreen extends ContractScreenBase
{
    /**
     * Supplies the garage through getRiderView and the contract holder for the promo dialog.
     */
    private final SquadRiderController model3;
    private final EquipmentSkin actorFactory;

    /**
     * Every rack and bike change goes through this garage.
     */
    private final Garage garage;

    /**
     * Carries parts picked up from the rack.
     */
    private DragAndDrop_1_9_8 inventoryDrag;
    /**
     * Carries parts picked up from the bike.
     */
    private DragAndDrop_1_9_8 equipmentDrag;
    // Registrations made by each panel, unregistered when that panel is rebuilt.
    private final ArrayList<DragAndDrop_1_9_8.Target> inventoryTargets = new ArrayList<>();
    /**
     * These lists are grouped by the panel whose actors a registration wraps, not by the drag it
     * was added to. For example, rack cells registered on equipmentDrag still go into
     * inventoryTargets.
     */
    private final ArrayList<DragAndDrop_1_9_8.Source> inventorySources = new ArrayList<>();
    private final ArrayList<DragAndDrop_1_9_8.Target> equipmentTargets = new ArrayList<>();
    private final ArrayList<DragAndDrop_1_9_8.Source> equipmentSources = new ArrayList<>();
    /**
     * A single listener shared by every part actor; it casts the user object to EquipmentPart, so
     * it is only attached to cells that hold a part.
     */
    private ClickListener itemClickListener;
    private Table inventoryTable;
    private Table equipmentTable;
    private OptionSelector lineupSelector;
    private CheckBox defaultBikeBox;
    /**
     * Looked up once and reused for every part cell in both panels.
     */
    private final ProgressBar.ProgressBarStyle equipmentButtonStyle;

    public TransportScreen(BaseGame game, SquadRiderController model3)
    {
        super(game, model3, "TransportInCompetition", true);
        this.model3 = model3;
        this.garage = model3.getRiderView();
        this.actorFactory = game.getPlatform().getEquipmentSkin();
        this.equipmentButtonStyle = widgets.getSkin().getProgressBarStyle(ProgressBarStyleType.EQUIPMENT_BUTTON);

        setupLayout();
    }

    private void setupLayout()
    {
        inventoryDrag = new DragAndDrop_1_9_8();
        // Both drags draw the dragged actor offset by (80, -80) from the pointer.
        inventoryDrag.setDragActorPosition(80f, -80f);
        equipmentDrag = new DragAndDrop_1_9_8();
        equipmentDrag.setDragActorPosition(80f, -80f);

        itemClickListener = new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                EquipmentPart part = (EquipmentPart) event.getListenerActor().getUserObject();
                RiderPanel dialog = widgets.createRiderPanel(game.getNavigator(), game.getPlatform().getFontAssets(), model3.getRiderView(), part, null);
                showDialog(dialog);
            }
        };

        defaultBikeBox = widgets.createCheckBoxWithSize(localize("DefaultBike"), 600, 100);
        defaultBikeBox.setBounds(470f, 50f, 600, 100);
        defaultBikeBox.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                // The base listener handling runs before confirmDefaultBike reads the checkbox
                // state.
                confirmDefaultBike();
            }
        });
        stage.addActor(defaultBikeBox);

        buildInventoryPanel();
        // Both drags and the click listener must already exist here, because filling the tables
        // registers actors with them.
        buildEquipmentPanel();
    }

    private void addEquipmentHighlight(Actor actor)
    {
        // Registered on every bike cell for parts dragged from the bike. drag returns false, so a
        // bike part dropped back on the bike is always refused and the cell turns red until reset
        // makes it white again.
        equipmentDrag.addTarget(new DragAndDrop_1_9_8.Target(actor)
        {
            {
                equipmentTargets.add(this);
            }

            @Override
            public boolean drag(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload, float x, float y, int pointer)
            {
                // Equipment parts cannot be dropped onto the bike itself
                getActor().setColor(Color.RED);
                return false;
            }

            @Override
            public void reset(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload)
            {
                getActor().setColor(Color.WHITE);
            }

            @Override
            public void drop(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload, float x, float y, int pointer)
            {
                // Never accepted
            }
        });
    }

    private void addEquipmentSource(Actor actor)
    {
        addDragSource(equipmentDrag, actor);
    }

    /**
     * Registered on every rack cell for parts dragged off the bike. It accepts either an empty
     * slot or a slot whose part has the same component type.
     */
    private void addEquipmentSlot(Actor actor)
    {
        equipmentDrag.addTarget(new DragAndDrop_1_9_8.Target(actor)
        {
            {
                // Tracked with the rack panel because the wrapped actor is rebuilt with the rack,
                // even though the target belongs to equipmentDrag.
                inventoryTargets.add(this);
            }

            @Override
            public boolean drag(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload, float x, float y, int pointer)
            {
                Actor host = getActor();
                boolean targetIsType;
                // A rack cell's user object is either the part it holds or, for an empty slot, its
                // Integer slot number.
                if (host.getUserObject() instanceof EquipmentPart)
                {
                    EquipmentPart slotPart = (EquipmentPart) host.getUserObject();
                    EquipmentPart sourcePart = (EquipmentPart) source.getActor().getUserObject();
                    targetIsType = sourcePart.getComponentType() == slotPart.getComponentType();
                } else
                {
                    // Empty slot accepts any part
                    targetIsType = true;
                }
                if (targetIsType)
                {
                    host.setColor(Color.GREEN);
                    return true;
                } else
                {
                    host.setColor(Color.RED);
                    return false;
                }
            }

            @Override
            public void drop(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload, float x, float y, int pointer)
            {
                Actor host = getActor();
                EquipmentPart otherPart = (EquipmentPart) source.getActor().getUserObject();
                if (host.getUserObject() instanceof EquipmentPart)
                {
                    EquipmentPart slotPart = (EquipmentPart) host.getUserObject();
                    Bike bike = getSelectedSet();
                    garage.installPart(bike, (BasicPart) slotPart);
                    refreshEquipment();
                } else
                {
                    // Empty slot: the 1-based number that refreshInventory stored on the cell is
                    // passed to swapPart along with the dragged part.
                    int index = (Integer) host.getUserObject();
                    Bike bike = getSelectedSet();
                    garage.swapPart(bike, otherPart, index);
                    refreshEquipment();
                }
                // The rack panel is rebuilt after either branch, because both change the rack.
                refreshInventory();
            }

            @Override
            public void reset(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload)
            {
                getActor().setColor(Color.WHITE);
            }
        });
    }

    private void addInventorySource(Actor actor)
    {
        addDragSource(inventoryDrag, actor);
    }

    /**
     * Registered on every bike cell for parts dragged from the rack. It accepts a part only when
     * its component type matches the cell's, whether the cell holds a part or is a placeholder
     * that stores its type.
     */
    private void addInventoryEquipTarget(Actor actor)
    {
        inventoryDrag.addTarget(new DragAndDrop_1_9_8.Target(actor)
        {
            {
                equipmentTargets.add(this);
            }

            @Override
            public boolean drag(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload, float x, float y, int pointer)
            {
                Actor host = getActor();
                // Stays null when the host holds neither a part nor a type, and then the
                // comparison fails for any part whose type is set.
                EquipmentComponentType type = null;
                if (host.getUserObject() instanceof EquipmentPart)
                {
                    type = ((EquipmentPart) host.getUserObject()).getComponentType();
                } else if (host.getUserObject() instanceof EquipmentComponentType)
                {
                    type = (EquipmentComponentType) host.getUserObject();
                }
                EquipmentComponentType sourcePartType = ((EquipmentPart) source.getActor().getUserObject()).getComponentType();
                boolean targetIsType = (sourcePartType == type);
                if (targetIsType)
                {
                    host.setColor(Color.GREEN);
                    return true;
                } else
                {
                    host.setColor(Color.RED);
                    return false;
                }
            }

            @Override
            public void drop(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload, float x, float y, int pointer)
            {
                EquipmentPart equipmentPart = (EquipmentPart) source.getActor().getUserObject();
                Bike bike = getSelectedSet();
                // The dragged rack part goes onto the selected bike, and both panels are rebuilt,
                // because both may have changed.
                garage.installPart(bike, (BasicPart) equipmentPart);
                refreshEquipment();
                refreshInventory();
            }

            @Override
            public void reset(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload)
            {
                getActor().setColor(Color.WHITE);
            }
        });
    }

    /**
     * Registered on every rack cell for parts dragged within the rack. drag always accepts, so any
     * cell can be a drop spot for reordering.
     */
    private void addInventorySlot(Actor actor)
    {
        inventoryDrag.addTarget(new DragAndDrop_1_9_8.Target(actor)
        {
            {
                inventoryTargets.add(this);
            }

            @Override
            public boolean drag(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload, float x, float y, int pointer)
            {
                getActor().setColor(Color.GREEN);
                return true;
            }

            @Override
            public void drop(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload, float x, float y, int pointer)
            {
                EquipmentPart draggedPart = (EquipmentPart) source.getActor().getUserObject();
                // The old position has to be read before unrackPart removes the part, because
                // after removal indexOf can no longer find it.
                int fromIndex = garage.currentRack().indexOf(draggedPart);
                garage.unrackPart(draggedPart);

                Actor host = getActor();
                int toIndex;
                // Dropping onto another part swaps the two. For example, if indexOf gives 3 for
                // the dragged part and 7 for the target, the target goes to 3 and the dragged part
                // to 7. On an empty cell, the dragged part moves to that cell's slot number, and
                // its old place is left empty.
                if (host.getUserObject() instanceof EquipmentPart)
                {
                    EquipmentPart target = (EquipmentPart) host.getUserObject();
                    toIndex = garage.currentRack().indexOf(target);
                    garage.unrackPart(target);

                    garage.setPartAt(fromIndex, target);
                } else
                {
                    toIndex = (Integer) host.getUserObject();
                }

                garage.setPartAt(toIndex, draggedPart);

                // Only the rack changed, so only the rack panel is rebuilt.
                refreshInventory();
            }

            @Override
            public void reset(DragAndDrop_1_9_8.Source source, DragAndDrop_1_9_8.Payload payload)
            {
                getActor().setColor(Color.WHITE);
            }
        });
    }

    /**
     * Adds a source to the given drag and records it with the panel that the drag's sources come
     * from, so unregister can remove it later.
     */
    private void addDragSource(DragAndDrop_1_9_8 drag, Actor actor)
    {
        drag.addSource(new DragAndDrop_1_9_8.Source(actor)
        {
            {
                (drag == inventoryDrag ? inventorySources : equipmentSources).add(this);
            }

            @Override
            public DragAndDrop_1_9_8.Payload dragStart(InputEvent event, float x, float y, int pointer)
            {
                DragAndDrop_1_9_8.Payload payload = new DragAndDrop_1_9_8.Payload();
                // The source actor itself becomes the drag actor, so the part's own cell follows
                // the pointer.
                payload.setDragActor(getActor()
                );
                return payload;
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop_1_9_8.Payload payload, DragAndDrop_1_9_8.Target target)
            {
                super.dragStop(event, x, y, pointer, payload, target);
                // A null target means no target accepted the drop, so no drop handler rebuilt
                // anything; the source's panel is rebuilt here to lay out the dragged actor again.
                if (target == null)
                {
                    if (drag == inventoryDrag)
                    {
                        refreshInventory();
                    } else if (drag == equipmentDrag)
                    {
                        getActor();
                        refreshEquipment();
                    }
                }
            }
        });
    }

    /**
     * Each panel cell is registered as a target with both drags, so each target is removed from
     * both. Sources are removed only from the drag they were added to. Clearing the lists lets the
     * next build start from empty.
     */
    private void unregister(ArrayList<DragAndDrop_1_9_8.Target> targets, ArrayList<DragAndDrop_1_9_8.Source> sources, DragAndDrop_1_9_8 sourceDrag)
    {
        for (DragAndDrop_1_9_8.Target target : targets)
        {
            inventoryDrag.removeTarget(target);
            equipmentDrag.removeTarget(target);
        }
        targets.clear();
        for (DragAndDrop_1_9_8.Source source : sources)
        {
            sourceDrag.removeSource(source);
        }
        sources.clear();
    }

    /**
     * Called when the selector changes bike: the equipment cells and the default checkbox depend
     * on the selected bike, but the rack does not.
     */
    private void refreshAll()
    {
        refreshEquipment();
        refreshDefaultBike();
    }

    private void buildEquipmentPanel()
    {
        Actor equipBack = widgets.createDefaultWindow("");
        equipBack.setBounds(470, 200, 600, 750);
        // The background is not touchable, so clicks and drags reach the table drawn over it.
        equipBack.setTouchable(Touchable.disabled);
        stage.addActor(equipBack);

        equipmentTable = new Table();
        equipmentTable.setBounds(480f, 60, 580, 790);
        equipmentTable.top();
        // Three 160-wide columns, matching the new row started every third cell in
        // refreshEquipment.
        equipmentTable.columnDefaults(0).width(160f).padRight(20);
        equipmentTable.columnDefaults(1).width(160f).padRight(20);
        equipmentTable.columnDefaults(2).width(160f);
        stage.addActor(equipmentTable);

        lineupSelector = widgets.createTransparentArrowSelection(new Callback()
        {
            @Override
            public void execute()
            {
                super.execute();
                refreshAll();
            }
        });
        ArrayList<Bike> bikes = garage.currentRack().getBikes();
        String[] options = new String[bikes.size()];
        // If the current bike is not in the list, the selector starts at the first option.
        int defaultIndex = 0;
        for (int i = 0; i < bikes.size(); i++)
        {
            Bike bike = bikes.get(i);
            options[i] = bike.getName();
            if (bike == garage.currentBike())
            {
                defaultIndex = i;
            }
        }
        lineupSelector.setOptions(options, defaultIndex);
        lineupSelector.setBounds(470f, 850, 600, 100);
        stage.addActor(lineupSelector);
    }

    private void buildInventoryPanel()
    {
        Actor back = widgets.createDefaultWindow("");
        back.setBounds(1100, 50, 800, 900);
        back.setTouchable(Touchable.disabled);
        stage.addActor(back);

        Actor label = widgets.createLargeColoredAlignedLabel(localize("TransportContent"), WidgetFactory.WHITE, 1);
        label.setBounds(1100f, 850, 800, 100);
        stage.addActor(label);

        inventoryTable = new Table();
        inventoryTable.top();

        // Four 160-wide columns, matching the new row started every fourth cell in
        // refreshInventory.
        inventoryTable.columnDefaults(0).width(160f).padRight(20);
        inventoryTable.columnDefaults(1).width(160f).padRight(20);
        inventoryTable.columnDefaults(2).width(160f).padRight(20);
        inventoryTable.columnDefaults(3).width(160f);

        ScrollPane pane = widgets.createTransparentScrollPane(inventoryTable);
        pane.setBounds(1110f, 60, 770, 790);
        // The scroll bars stay visible, so the player can see that the rack scrolls.
        pane.setFadeScrollBars(false);
        stage.addActor(pane);
    }

    private Bike getSelectedSet()
    {
        // The bike id is the selected index plus one, so the first option (index 0) picks id 1.
        int id = lineupSelector.getSelectedIndex() + 1;
        return garage.findBikeById(id);
    }

    private void refreshEquipment()
    {
        final Bike equipSet = getSelectedSet();
        // Old registrations are dropped before the table is cleared; otherwise the removed actors
        // would still be drag targets and sources.
        unregister(equipmentTargets, equipmentSources, equipmentDrag);
        equipmentTable.clear();

        int col = 0;
        // One cell per component type in declaration order, with a new row every three cells; the
        // fourth type, for example, starts row two.
        for (EquipmentComponentType type : EquipmentComponentType.values())
        {
            if (col % 3 == 0)
            {
                equipmentTable.row().height(160f).padBottom(20f);
            }
            Actor actor;
            BasicPart part = equipSet.getPart(type);
            if (part != null)
            {
                actor = actorFactory.progressBarItem(part, equipmentButtonStyle);
                actor.setUserObject(part);
                actor.addListener(itemClickListener);

                addEquipmentSource(actor);
            } else
            {
                // Show as placeholder
                actor = actorFactory.componentButton(type);
                // The placeholder stores its component type, which addInventoryEquipTarget reads
                // to match dropped rack parts. It is checked and disabled, so it cannot be
                // toggled.
                actor.setUserObject(type);
                ((Button) actor).setChecked(true);
                ((Button) actor).setDisabled(true);
            }
            // Every bike cell, filled or empty, gets both targets.
            addInventoryEquipTarget(actor);
            addEquipmentHighlight(actor);
            equipmentTable.add(actor);
            col++;
        }
    }

    private void refreshDefaultBike()
    {
        defaultBikeBox.setChecked(getSelectedSet() == garage.currentBike());
    }

    private void refreshInventory()
    {
        // Reads the same garage as the garage field, through the model.
        PartRack rack = model3.getRiderView().currentRack();
        unregister(inventoryTargets, inventorySources, inventoryDrag);
        inventoryTable.clear();
        for (int i = 0; i < rack.slotCount(); i++)
        {
            if (i % 4 == 0)
            {
                inventoryTable.row().height(160f).padBottom(20f);
            }
            // Rack slots are numbered from 1, so loop index i shows slot i+1, and an empty cell
            // stores that same number for later drops.
            EquipmentPart part = rack.partAt(i + 1);
            Actor actor;
            if (part != null)
            {
                actor = actorFactory.progressBarItem(part, equipmentButtonStyle);
                actor.setUserObject(part);
                actor.addListener(itemClickListener);

                addInventorySource(actor);
            } else
            {
                actor = uiFactory.getTransportEmptySlot();
                actor.setUserObject(i + 1);
            }
            // Every rack cell, filled or empty, gets both targets.
            addEquipmentSlot(actor);
            addInventorySlot(actor);
            inventoryTable.add(actor);
        }
    }

    private void confirmDefaultBike()
    {
        ConfirmDialog dialog = widgets.createDefaultConfirmDialogWithButtons(localize("AreYouSureToChangeDefaultBike"), new Callback()
        {
            @Override
            public void execute()
            {
                super.execute();
                Bike bike = getSelectedSet();
                garage.placeBike(bike);
            }
        }, new Callback()
        {
            @Override
            public void execute()
            {
                super.execute();
                defaultBikeBox.setChecked(false);
            }
        });
        // The click has already toggled the box. If it is now checked, the player is asked to
        // confirm: accepting places the bike, and declining unchecks the box. If it is now
        // unchecked, it is checked again at once, so clicking cannot clear the default.
        if (defaultBikeBox.isChecked())
        {
            showDialog(dialog);
        } else
        {
            defaultBikeBox.setChecked(true);
        }
    }

    @Override
    public void dispose()
    {
        // Platform sounds are unloaded before the base dispose runs.
        game.getPlatform().unloadSounds();

        super.dispose();
    }

    @Override
    public void show()
    {
        super.show();

        // The rack panel is rebuilt each time the screen is shown.
        refreshInventory();

        ProfileManager profileManager = game.getContext();
        if (!profileManager.getProfile().isPromoSeen())
        {
            // Marked as seen before the dialog opens, so the promo appears only on the first visit
            // for this profile.
            profileManager.markPromoSeen();
            showDialog(widgets.createRaceView(actorFactory, model3.getContractHolder()));
        }
    }
}

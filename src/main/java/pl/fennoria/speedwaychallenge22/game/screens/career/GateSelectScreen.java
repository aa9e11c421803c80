/*
 * Lets riders be placed in starting gates one pick at a time, following the order given by the
 * session schedule. Each gate slot gets a row of widgets built from the same start height and
 * spacing. The slot's label holds the rider assigned to it as its user object, and currentIndex
 * counts the picks made so far. When the current pick belongs to this screen's rider, the
 * free-slot buttons are shown so the player can choose. For any other pick, the confirm button is
 * shown, and pressing it places that rider in the free slot with the highest priority. Once every
 * pick is done, the assignment is saved, the session begins and the screen is replaced.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.speedway.common.model.match.league.team.GateCompetition;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class GateSelectScreen extends BaseScreen {
    /**
     * Every row builder steps down by this amount from the same start; for example, starting at
     * 650 with four slots gives rows at 650, 525, 400 and 275.
     */
    private static int rowSpacing = 125;
    private RaceSession gatesModel;
    /**
     * Indexed by slot, so it must have at least as many entries as the heat has slots.
     */
    private int[] priorities;
    /**
     * Liczba wykonanych już wyborów bramek (indeks bieżącego zawodnika w kolejce).
     */
    private int currentIndex;
    private GateCompetition gateStore;
    private Competitor rider;
    private Button confirmButton;
    /**
     * A null user object on a label marks its slot as free; several methods rely on this.
     */
    private Label[] slotLabels;
    private Button[] slotButtons;
    private Label playerNameLabel;

    public GateSelectScreen(BaseGame game, BaseMatch model, RaceSetup heatPrie, GateCompetition assigned) {
        super(game, model, "SelectGatesScreen", false);
        // Session, player rider and priorities are all read once here, before buildUi uses them.
        gatesModel = heatPrie.getSession();
        this.gateStore = assigned;
        this.rider = heatPrie.getRider();
        priorities = assigned.getPriorities();
        buildUi();
    }

    private void openWinsFromGates() {
        pushScreen(new WinsFromGatesScreen(game, model, gateStore));
    }

    private Button createConfirmButton() {
        Button button = widgets.createPlayButton();
        button.setBounds(1517, 92, 239, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Each press either places one non-player rider automatically or, after the last
                // pick, commits the assignment.
                layoutContent();
            }
        });
        stage.addActor(button);
        return button;
    }

    private void addGateBackdrops(int startY, Heat heat) {
        for (GateSlot slot : heat.getSlots()) {
            Actor backdrop = widgets.createDefaultWindow("");
            // The backdrop sits 12 pixels below the row and is as tall as the spacing, so adjacent
            // backdrops touch without overlapping.
            backdrop.setBounds(350, startY - 12, 1000, rowSpacing);
            backdrop.setTouchable(Touchable.disabled);
            stage.addActor(backdrop);
            startY -= rowSpacing;
        }
    }

    private Label createPlayerNameLabel() {
        // Z prawej strony ekranu ciągle dopisuje nazwisko zawodnika, do którego
        // odnoszą się przyciski w tej chwili.
        Label label = widgets.createLargeLabel(localize("SelectGatePlayer") + ":");
        label.setBounds(350, 800, 500, 100);
        label.setAlignment(Align.left);
        stage.addActor(label);

        // The first label is a fixed prompt; only this second, initially empty label is returned
        // and updated by refreshCurrent.
        label = widgets.createLargeLabel("");
        label.setBounds(650, 800, 700, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);

        return label;
    }

    private void addGateLetters(int startY, Heat heat) {
        for (GateSlot gate : heat.getSlots()) {
            Label nameLabel = widgets.createLargeColoredLabel(gate.getGateLetter(), WidgetFactory.WHITE);
            nameLabel.setBounds(550, startY, 100, 100);
            stage.addActor(nameLabel);
            startY -= rowSpacing;
        }
    }

    private void addGateColorIcons(int startY, Heat heat) {
        for (GateSlot gate : heat.getSlots()) {
            Actor colorImage = uiFactory.getHelmetImage(gate.getColor());
            colorImage.setBounds(400, startY, 100, 100);
            stage.addActor(colorImage);
            startY -= rowSpacing;
        }
    }

    private Label[] createSlotLabels(int startY, Heat heat) {
        Label[] nameLabels = new Label[heat.getSlots().size()];
        for (int slotIndex = 0; slotIndex < nameLabels.length; slotIndex++) {
            Label gateLabel = widgets.createLargeColoredLabel("", WidgetFactory.WHITE);
            gateLabel.setBounds(650, startY, 500, 100);
            stage.addActor(gateLabel);
            nameLabels[slotIndex] = gateLabel;
            startY -= rowSpacing;
        }
        return nameLabels;
    }

    private Button[] createSlotButtons(int startY, Heat heat) {
        Button[] slotButtons = new Button[heat.getSlots().size()];
        for (int slotIndex = 0; slotIndex < slotButtons.length; slotIndex++) {
            Button button = widgets.createSetRiderButton();
            button.setBounds(1400, startY, 100, 100);
            button.setVisible(false);
            // The slot index is stored as an Integer and unboxed again in onSlotPicked to find the
            // matching label.
            button.setUserObject(slotIndex);
            button.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    onSlotPicked(event.getListenerActor());
                }
            });
            stage.addActor(button);
            slotButtons[slotIndex] = button;
            startY -= rowSpacing;
        }
        return slotButtons;
    }

    private Button createBackButton() {
        Button back = widgets.createReturnButton();
        back.setBounds(97, 92, 145, 145);
        back.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openWinsFromGates();
            }
        });
        stage.addActor(back);
        return back;
    }

    private int findBestSlot() {
        // Zwraca indeks niezajętego slotu o najwyższym priorytecie
        int bestIndex = -1;
        int bestPriority = -1;

        for (int slotIndex = 0; slotIndex < slotLabels.length; slotIndex++) {
            if (slotLabels[slotIndex].getUserObject() == null) {
                // The strict comparison keeps the lowest index on ties. For example, priorities
                // {3, 5, 5, 1} with slot 1 taken leaves slots 0, 2 and 3, and the result is 2.
                if (priorities[slotIndex] > bestPriority) {
                    bestPriority = priorities[slotIndex];
                    bestIndex = slotIndex;
                }
            }
        }

        // The result is -1 when every slot already holds a rider.
        return bestIndex;
    }

    private void showConfirmButton() {
        confirmButton.setVisible(true);
        // Slot buttons are hidden together with showing confirm, so the player cannot pick while
        // another rider's turn is pending.
        for (Button button : slotButtons) {
            button.setVisible(false);
        }
    }

    private void buildUi() {
        playerNameLabel = createPlayerNameLabel();
        // The heat is looked up by the schedule's heat id, so each row builder iterates over the
        // same slot list.
        Heat heat = gateStore.getRound().getHeat(gatesModel.getSchedule().getHeatId());
        addGateBackdrops(650, heat);
        addGateLetters(650, heat);
        addGateColorIcons(650, heat);
        slotLabels = createSlotLabels(650, heat);
        slotButtons = createSlotButtons(650, heat);
        createBackButton();
        confirmButton = createConfirmButton();
    }

    private void onSlotPicked(Actor actor) {
        int slotIndex = (Integer) actor.getUserObject();
        assignRiderToSlot(rider, slotIndex);
        // The player's pick counts as one step, just like an automatic placement in layoutContent.
        currentIndex++;
        refreshCurrent();
    }

    private void assignRiderToSlot(Competitor rider, int slotIndex) {
        // Przypisuje zawodnika do slotu.
        // userObject przechowuje przypisanego zawodnika.
        Label gateLabel = slotLabels[slotIndex];
        gateLabel.setUserObject(rider);
        gateLabel.setText(rider.getFullName());
    }

    private void refreshCurrent() {
        // Pokazuje nazwisko bieżącego zawodnika; dla własnego zawodnika
        // pokazuje przyciski wolnych slotów, w pozostałych przypadkach przycisk zatwierdzenia.
        boolean showedName = false;

        // Once the count reaches the number of slots, only the confirm button remains, which leads
        // to the commit in layoutContent.
        if (currentIndex < slotLabels.length) {
            RaceStanding currentPair = gatesModel.getSchedule().getStandingAt(currentIndex);
            if (currentPair != null) {
                playerNameLabel.setText(currentPair.getRider().getFullName());
                showedName = true;
                // This is an identity comparison against the rider given to the constructor.
                if (currentPair.getRider() == rider) {
                    showFreeSlotButtons();
                } else {
                    showConfirmButton();
                }
            }
        } else {
            showConfirmButton();
        }

        // When there is no standing at this index, the name is cleared and button visibility stays
        // as it was.
        if (!showedName) {
            playerNameLabel.setText("");
        }
    }

    private void showFreeSlotButtons() {
        confirmButton.setVisible(false);
        for (int slotIndex = 0; slotIndex < slotLabels.length; slotIndex++) {
            // Buttons for taken slots keep whatever visibility they already had.
            if (slotLabels[slotIndex].getUserObject() == null) {
                slotButtons[slotIndex].setVisible(true);
            }
        }
    }

    // DZIEDZICZENIE

    @Override
    public void show() {
        super.show();
        refreshCurrent();
    }

    @Override
    public void layoutContent() {
        // The commit uses the schedule's pick count, which may differ from the slot count that
        // refreshCurrent checks.
        if (currentIndex >= gatesModel.getSchedule().getPickCount()) {
            // Slots left free stay null in the array passed to saveGateAssignment.
            Competitor[] gateAssignment = new Competitor[slotLabels.length];
            for (int slotIndex = 0; slotIndex < slotLabels.length; slotIndex++) {
                Label slotLabel = slotLabels[slotIndex];
                if (slotLabel.getUserObject() != null) {
                    gateAssignment[slotIndex] = (Competitor) slotLabel.getUserObject();
                }
            }
            gateStore.saveGateAssignment(gatesModel.getSchedule().getHeatId(), gateAssignment);
            // The session is started before the screen switch, so the session screen receives it
            // already begun.
            gatesModel.begin();
            replaceScreen(game.getNavigator().openSessionScreen(game, model, gatesModel));
            return;
        }

        RaceStanding currentPair = gatesModel.getSchedule().getStandingAt(currentIndex);

        if (currentPair != null) {
            // The automatic placement uses the priority order from the gate competition.
            int slotIndex = findBestSlot();
            assignRiderToSlot(currentPair.getRider(), slotIndex);
        }

        // The index advances even when there was no standing at it, so an empty schedule entry is
        // skipped.
        currentIndex++;
        refreshCurrent();
    }
}

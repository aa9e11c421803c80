/*
 * Lets the player pick a rider for each lineup position of a team, with one select box per
 * position, and shows the lineup's strength and any validation error. Every box lists entries from
 * one shared rider set. Each list is filtered by the riders picked in other boxes and by the rules
 * for its position, and it has an empty-slot placeholder at index 0. A change in any box restyles
 * that box, refills the other boxes, rebuilds the lineup and validates it again. Subclasses supply
 * the position numbers and, through layoutContent, what the accept button does with the lineup.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Collections;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.model.HeatSlot;
import app.match.model.MatchRules;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.SelectBoxStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.MeterBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.ShopItemEntry;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;

public abstract class EditLineupScreen extends BaseScreen {
    /**
     * Index i holds the box for position i + 1, and each box's user object is that 1-based
     * position.
     */
    protected TextAndIconSelectBox<ShopItemEntry>[] riderBoxes;
    protected MatchRules rules;
    protected Team team;
    private MeterBar strengthBar;
    /**
     * Built once in the constructor, so every box list holds the same entry objects and a pick can
     * be removed from other lists by identity.
     */
    private Array<ShopItemEntry> riders;
    private HeatSlot lineup;
    private GameDate settings;
    private ChangeListener changeListener;
    private Label errorLabel;
    /**
     * show can run more than once, and this flag keeps the position buttons from being added
     * twice.
     */
    private boolean positionButtonsAdded;

    protected EditLineupScreen(BaseGame game, BaseMatch backScreen, MatchRules rules, Team team, HeatSlot lineup, GameDate settings) {
        super(game, backScreen, "EditLineup");
        this.rules = rules;
        this.team = team;
        this.lineup = lineup;
        this.settings = settings;
        ArrayList<Competitor> ridersList = rules.getEligibleRiders(team, settings.getYear());
        // All box lists inherit this ordering by Competitor.byReverseProgress.
        Collections.sort(ridersList, Competitor.byReverseProgress);
        riders = new Array<>(ridersList.size());
        for (Competitor r : ridersList)
            riders.add(new ShopItemEntry(uiFactory, r));
        createWidgets();
    }

    private void addBoxListeners() {
        changeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                EditLineupScreen.this.onBoxChanged(event, actor);
            }
        };
        for (TextAndIconSelectBox<ShopItemEntry> b : riderBoxes) {
            b.addListener(changeListener);
        }
    }

    private void resetBoxes() {
        for (TextAndIconSelectBox<ShopItemEntry> b : riderBoxes) {
            b.setSelectedIndex(0);
        }
    }

    private void addAcceptButton() {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("AcceptLineup"), uiFactory.getPlayButtonStyle());
        button.setBounds(1517, 92, 239, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent p1, float p2, float p3, int p4, int p5) {
                super.touchUp(p1, p2, p3, p4, p5);
                // Accept hands over to the subclass's layoutContent, which decides what to do with
                // the lineup built from the boxes.
                layoutContent();
            }
        });
        this.stage.addActor(button);
    }

    private void addCleanButton() {
        ButtonWithText button = widgets.createSmallButtonWithText(localize("CleanLineup"), uiFactory.getCleanLineupButtonStyle());
        button.setBounds(1357, 92, 145, 145);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent p1, float p2, float p3, int p4, int p5) {
                super.touchUp(p1, p2, p3, p4, p5);
                // Index 0 is the placeholder, so this empties every position.
                resetBoxes();
            }
        });
        this.stage.addActor(button);
    }

    private void addPositionButtons() {
        int count = rules.getPositionCount();
        float x = 100, y = 800;
        for (int i = 0; i < count; i++) {
            // Positions 1 to 4 fill the left column; later ones restart at the top of a right
            // column, each row 120 lower, so index 5 sits at (1000, 680).
            if (i == 4) {
                x = 1000;
                y = 800;
            }
            // Subclasses receive the 1-based position.
            int number = getPositionNumber(i + 1);
            TextButton button = widgets.createLineupRiderButton("" + number);
            button.setDisabled(true);
            button.setBounds(x, y, 90, 90);
            stage.addActor(button);
            y -= 120;
        }
    }

    private void createBoxes() {
        int count = rules.getPositionCount();
        riderBoxes = new TextAndIconSelectBox[count];
        float x = 200, y = 800;
        for (int i = 0; i < count; i++) {
            if (i == 4) {
                x = 1100;
                y = 800;
            }
            TextAndIconSelectBox<ShopItemEntry> box = widgets.createDefaultTextAndIconSelectBox();
            // Stored so refreshOtherBoxes can recover the box's position later.
            box.setUserObject(i + 1);
            box.setBounds(x, y, 700, 90);
            // riderBoxes fills up as this loop runs, so only boxes created earlier narrow this
            // list; getAvailableRiders skips the null slots.
            box.setItems(getAvailableRiders(null, i + 1));
            Competitor r = lineup.getRider(i + 1);
            // Selects the lineup's current rider, matched by reference.
            if (r != null)
                box.setSelected(findBoxItem(box, r));
            else
                box.setSelectedIndex(0);
            updateBoxStyle(box);
            stage.addActor(box);
            riderBoxes[i] = box;
            y -= 120;
        }

    }

    private void addErrorLabel() {
        errorLabel = widgets.createNormalColoredLabel("", Color.RED);
        errorLabel.setBounds(100, 100, 1100, 100);
        errorLabel.setVisible(false);
        stage.addActor(errorLabel);
    }

    private void createStrengthBar() {
        strengthBar = widgets.createLargeMeterBar();
        strengthBar.setBounds(100, 250, 1700, 200);
        stage.addActor(strengthBar);
    }

    private Array<ShopItemEntry> getAvailableRiders(ShopItemEntry current, int position) {
        // Works on a copy so removals never touch the shared riders array.
        Array<ShopItemEntry> result = new Array<>(riders);

        for (TextAndIconSelectBox<ShopItemEntry> b : riderBoxes)
            if (b != null && b.getSelectedIndex() > 0) {
                ShopItemEntry i = b.getSelected();
                // The box's own pick stays in its list so that its selection survives a refill.
                if (i != current)
                    result.removeValue(i, true);
            }

        // National positions may also require the team's country or an age within 21, as the rules
        // say; other age-limited positions require isWithin23. After each removal, i steps back
        // because the next entry shifts into slot i.
        if (rules.isNationalSlot(position)) {
            if (rules.needsCountryMatch())
                for (int i = 0; i < result.size; i++)
                    if (!result.get(i).getItem().getCountry().equals(team.getCountry())) {
                        result.removeValue(result.get(i), false);
                        i--;
                    }
            if (rules.needsAgeLimit21())
                for (int i = 0; i < result.size; i++)
                    if (!result.get(i).getItem().isWithin21(settings.getYear())) {
                        result.removeValue(result.get(i), false);
                        i--;
                    }
        } else if (rules.isAgeLimited(position)) {
            for (int i = 0; i < result.size; i++)
                if (!result.get(i).getItem().isWithin23(settings.getYear())) {
                    result.removeValue(result.get(i), false);
                    i--;
                }
        }

        // Placeholder entry at index 0 standing for an empty slot
        Competitor n = new TrackCompetitor(0, localize("NullRider_FirstName"), localize("NullRider_LastName"), null, settings.getYear() - 19, 0, 0);
        // A new placeholder is built on every call, so it is never one of the shared rider
        // entries.
        result.insert(0, new ShopItemEntry(uiFactory, n));
        return result;
    }

    /**
     * Returns the entry that wraps exactly r, or null if r is not in this box's filtered list.
     */
    private ShopItemEntry findBoxItem(TextAndIconSelectBox<ShopItemEntry> box, Competitor r) {
        for (ShopItemEntry e : box.getItems()) {
            if (e != null && e.getItem() == r)
                return e;
        }
        return null;
    }

    private void createWidgets() {
        addErrorLabel();
        addCleanButton();
        createBoxes();
        // Listeners are attached only after every box is built and pre-selected, so the initial
        // selections do not run onBoxChanged.
        addBoxListeners();
        addAcceptButton();
        createStrengthBar();
    }

    /**
     * Realigns the boxes with the lineup each time the screen is shown. A box already showing its
     * rider only refreshes the other boxes, a different rider is selected by reference, and an
     * empty position goes back to the placeholder.
     */
    private void syncBoxesWithLineup() {
        for (int i = 0; i < riderBoxes.length; i++) {
            TextAndIconSelectBox<ShopItemEntry> box = riderBoxes[i];
            Competitor r = lineup.getRider(i + 1);
            if (r != null) {
                if (r != box.getSelected().getItem()) {
                    ShopItemEntry entry = findBoxItem(box, r);
                    box.setSelected(entry);
                } else
                    refreshOtherBoxes(box);
            } else
                box.setSelectedIndex(0);
        }
    }

    private void updateErrorLabel() {
        HeatSlot heatSlot = buildLineup();
        int id = settings.getYear();
        // Validated for the settings year; a non-OK result's enum name also serves as the
        // localization key for the message.
        MatchSquadPreparedResult x = heatSlot.validate(id);
        if (x != MatchSquadPreparedResult.OK) {
            errorLabel.setText(localize(x.name()));
            errorLabel.setVisible(true);
        } else {
            errorLabel.setText("");
            errorLabel.setVisible(false);
        }
    }

    private void refreshOtherBoxes(TextAndIconSelectBox<ShopItemEntry> currentBox) {
        for (TextAndIconSelectBox<ShopItemEntry> box : riderBoxes) {
            if (box != currentBox) {
                // Detached while the items are replaced, so any change event raised by setItems
                // does not run onBoxChanged again.
                box.removeListener(changeListener);
                int p = (Integer) box.getUserObject();
                // Passing the box's current pick keeps it available in its own list.
                box.setItems(getAvailableRiders(box.getSelected(), p));
                box.addListener(changeListener);
            }
        }
    }

    private void updateBoxStyle(TextAndIconSelectBox<ShopItemEntry> box) {
        SelectBoxStyleType type = SelectBoxStyleType.LINEUP;
        Competitor r = box.getSelected().getItem();
        if (r != null) {
            // A rider for whom isOnSegment(settings) holds gets the LINEUP_INJURED style; the
            // placeholder goes through the same check.
            if (r.isOnSegment(settings))
                type = SelectBoxStyleType.LINEUP_INJURED;
        }
        box.setStyle(widgets.getSkin().getSelectBoxStyle(type));
    }

    private void updateStrength() {
        HeatSlot heatSlot = buildLineup();
        float strength = heatSlot.getStrength();
        strengthBar.setValue(strength);
    }

    /**
     * Builds a new HeatSlot from the current picks and leaves the lineup passed in unchanged; a
     * box at index 0 gives a null rider for its position.
     */
    protected HeatSlot buildLineup() {
        HeatSlot heatSlot = new HeatSlot(rules, team.getCountry());
        for (int i = 0; i < riderBoxes.length; i++) {
            TextAndIconSelectBox<ShopItemEntry> box = riderBoxes[i];
            Competitor r;
            if (box.getSelectedIndex() > 0) {
                r = box.getSelected().getItem();
                heatSlot.setRider(r, i + 1);
            } else
                heatSlot.setRider(null, i + 1);
        }
        return heatSlot;
    }

    protected abstract int getPositionNumber(int index);

    /**
     * The box style and the other lists are updated first, then strength and the error message are
     * recomputed from a rebuilt lineup.
     */
    protected void onBoxChanged(ChangeListener.ChangeEvent event, Actor actor) {
        TextAndIconSelectBox<ShopItemEntry> sb = (TextAndIconSelectBox<ShopItemEntry>) actor;
        updateBoxStyle(sb);
        refreshOtherBoxes(sb);
        updateStrength();
        updateErrorLabel();
    }

    @Override
    public void show() {
        super.show();
        if (!positionButtonsAdded) {
            // Done here rather than in the constructor because getPositionNumber is abstract.
            // During this class's constructor a subclass's fields are still unassigned, so
            // RoundLineupScreen's roundIndex would read 0.
            addPositionButtons();
            positionButtonsAdded = true;
        }
        syncBoxesWithLineup();
        updateStrength();
        updateErrorLabel();
    }

}

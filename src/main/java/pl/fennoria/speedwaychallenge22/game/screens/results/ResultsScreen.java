/*
 * Base for every results screen, laid out as tabs. Each tab button builds a new screen of the same
 * subclass through createSibling with the chosen state and swaps it in. The constructor refreshes
 * the career's results for competitions without heats and adds the Results (state 0) and
 * race-after-race (state 5) buttons. For state 5 it also asks the subclass for the race content,
 * and subclasses add everything else after super returns.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public abstract class ResultsScreen extends ContractScreenBase {
    private Race competition;
    private ArrayList<ButtonWithText> buttons;

    public ResultsScreen(BaseGame game, SeasonSimulation career, String title, Race competition, int state) {
        super(game, career, title, true);
        this.competition = competition;
        // Runs before any subclass content is built, so the rankings shown afterwards already
        // include the update.
        if(!competition.hasHeats()) career.updateCompetitionResults(this.competition);
        // The list must exist before setupButtons, because addButton appends to it.
        this.buttons = new ArrayList<>();
        this.setupButtons(state);
    }

    protected abstract void addCompetitionContent(Race competition);

    protected abstract ResultsScreen createSibling(int state);

    /**
     * Buttons go at x 100 and 250. addCompetitionContent runs here, inside the base constructor,
     * so subclass fields that are assigned after super are still unset.
     */
    private void setupButtons(final int state) {
        addButton(5+95, 0);
        addButton(5+95+150, 5);
        if (state == 5) {
            addCompetitionContent(competition);
        }

    }

    // state 0 shows the results, 5 the race-after-race view, any other the statistics
    protected void addButton(int x, final int stateter) {
        int y;
        ButtonWithText btn;
        // The race-after-race button sits at y 4 and the others at y 49, all 145 square.
        if (stateter == 5) {
            btn = widgets.createSmallButtonWithText(localize("RaceAfterRace"), uiFactory.getRaceAfterRaceButtonStyle());
            y = 4;
        } else if (stateter == 0) {
            btn = widgets.createSmallButtonWithText(localize("Results"), uiFactory.getScoresButtonStyle());
            y = 49;
        } else {
            btn = widgets.createSmallButtonWithText(localize("Statistics"), uiFactory.getProfileStatsButtonStyle());
            y = 49;
        }
        btn.setBounds(x, y, 145, 145);
        btn.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A click builds a new sibling screen instead of changing this one, passing the
                // button's state through unchanged.
                replaceScreen(createSibling(stateter));
            }
        });
        buttons.add(btn);
        stage.addActor(btn);
    }

    protected void addScrollTable(Table panel, int top, int height) {
        // Places the pane at x 30, 1820 wide, with vertical scrolling only and scroll bars always
        // visible.
        ScrollPane scrollPane = widgets.createTransparentScrollPane(panel);
        scrollPane.setBounds(30, top, 1820, height);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        stage.addActor(scrollPane);
    }

    protected void addDisabledOverlay(int top, int height) {
        // The window ignores touches, so it never blocks widgets beneath it.
        Actor overlay = widgets.createDefaultWindow("");
        overlay.setBounds(50, top, 1820, height);
        overlay.setTouchable(Touchable.disabled);
        stage.addActor(overlay);
    }
}

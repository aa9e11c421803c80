/*
 * Shows one row per gate: a bar filled to that gate's count from `countRidersByGate` divided by
 * the number of finished heats, with the raw count centred over it.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class WinsFromGatesScreen extends BaseScreen {
    /**
     * One count per gate, index 0 being the first gate; its length sets how many rows are built.
     */
    private int[] winsPerGate;
    private int raceCount;

    public WinsFromGatesScreen(BaseGame game, BaseMatch career, Race raceView) {
        super(game, career, "WinsFromGates", true);
        winsPerGate = raceView.countRidersByGate();
        raceCount = raceView.countFinishedHeats();
        for(int i =0;i<winsPerGate.length;i++) {
            addGateRow(i);
        }
    }

    private void addGateRow(int x) {
        Actor background = widgets.createDefaultWindow("");
        background.setTouchable(Touchable.disabled);
        // Rows step down 160 from y 758, so gate index 2 sits at 438; with 145-high windows this
        // leaves 15 between rows.
        background.setBounds(290, 758-160*x, 1250, 145);
        stage.addActor(background);

        Actor icon = getUiFactory().getNominateScreenGateBackground();
        icon.setBounds(305,768-160*x,124,124);
        stage.addActor(icon);

        // `letterForGate` takes a one-based gate number, hence `x + 1`.
        Label label = widgets.createLargeColoredLabel(GateSlot.letterForGate(x + 1), WidgetFactory.WHITE);
        label.setBounds(470,787-160*x,90,86);
        stage.addActor(label);

        int winsPerRider = winsPerGate[x];
        ProgressBar progressBar = widgets.createDefaultProgressBar(0, 1, 0.01f, false);

        progressBar.setBounds(560,787-160*x,955,86);
        // The bar spans 0 to 1, so 3 of 12 finished heats fills a quarter of it; the float casts
        // avoid integer division, which would give 0.
        progressBar.setValue((float)winsPerRider/(float)raceCount);
        stage.addActor(progressBar);

        // The label shares the bar's bounds, so the raw count is centred over the bar.
        Label countLabel = widgets.createLargeAlignedLabel(Integer.toString(winsPerRider), Align.center);
        countLabel.setBounds(560,787-160*x,955,86);
        stage.addActor(countLabel);
    }


}

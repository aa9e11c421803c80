/*
 * Exchanges scp from the player's wallet for scc credited to the career. A slider ranging from
 * zero to the wallet balance sets the scp amount, and its change listener converts that amount
 * with PlayerProfile.framesToMillis and refreshes both labels. The Exchange button deducts the
 * chosen scp from the game context, deposits the converted amount into the career data, and then
 * replaces this screen with a new instance.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.archive.NumberFormatter;
import app.language.PlayerProfile;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

/**
 * Ekran do wymiany scp na scc.
 */
public class CashExchangeScreen extends ContractScreenBase {
    private Slider cashSlider;
    private Label scpLabel;
    private Label cashLabel;
    /**
     * The slider listener keeps this and cashAmount in step, and refreshLabels reads both; they
     * stay 0 until the slider is first moved.
     */
    private long selectedScp = 0;

    private long cashAmount = 0;

    public CashExchangeScreen(BaseGame game, SeasonSimulation career) {
        super(game, career, "GetExtraCash", true);
        setupLayout();
    }

    private void addCashLabel() {
        cashLabel = widgets.createNormalLabel("-");
        cashLabel.setBounds(1500, 500, 200, 100);
        stage.addActor(cashLabel);
    }

    private void setupLayout() {
        createSlider();
        addScpLabel();
        addCashLabel();
        addScpExchangeLabel();
        addExchangeButton();
    }

    private void addExchangeButton() {
        Actor exchangeButton = widgets.createDefaultTextButton(localize("Exchange"));
        exchangeButton.setBounds(600, 300, 700, 100);
        exchangeButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onExchangeClicked(event, x, y, pointer, button);
            }
        });
        stage.addActor(exchangeButton);
    }

    private void addScpExchangeLabel() {
        Actor actor = widgets.createLargeAlignedLabel(localize("ExchangeSCPForSCC"), Align.center);
        actor.setBounds(400, 800, 1100, 100);
        stage.addActor(actor);
    }

    private void createSlider() {
        // The upper bound is the wallet balance at construction time, so the selection can never
        // exceed what the player held when the screen was built.
        cashSlider = widgets.createDefaultSlider(0, game.getContext().getProfile().getWalletBalance(), 1.0f, false);
        cashSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The float value is truncated to long; with a step of 1.0 it is already a whole
                // number.
                selectedScp = (long) cashSlider.getValue();
                cashAmount = PlayerProfile.framesToMillis(selectedScp);
                // This listener writes to scpLabel and cashLabel, which setupLayout creates after
                // the slider; both exist before the user can move it.
                refreshLabels();
            }
        });
        cashSlider.setBounds(300, 600, 1300, 100);
        stage.addActor(cashSlider);
    }

    private void onExchangeClicked(InputEvent event, float x, float y, int pointer, int button) {
        // The credited amount is converted again from selectedScp and narrowed to int. A result of
        // zero, for example with the slider left at 0, takes the else branch and changes no
        // balance.
        int cashChange = (int) PlayerProfile.framesToMillis(selectedScp);

        if (cashChange != 0) {
            game.getContext().deductScp(selectedScp);
            career.getCareerData().deposit(cashChange);
            // A fresh instance rebuilds the slider against the reduced wallet balance and starts
            // both values at zero again.
            replaceScreen(new CashExchangeScreen(game, career));
        } else {
            showDialog(widgets.createLargeDialog(localize("NotEnoughSCP")));
        }
    }

    private void refreshLabels() {
        cashLabel.setText(NumberFormatter.formatScc(cashAmount));
        scpLabel.setText(NumberFormatter.formatScp(selectedScp));
    }

    private void addScpLabel() {
        scpLabel = widgets.createNormalLabel("-");
        scpLabel.setBounds(200, 500, 200, 100);
        stage.addActor(scpLabel);
    }

    @Override
    public void show() {
        super.show();
        // Both labels start as "-"; this replaces them with the formatted current values, which
        // are 0 on a new screen.
        refreshLabels();
    }
}

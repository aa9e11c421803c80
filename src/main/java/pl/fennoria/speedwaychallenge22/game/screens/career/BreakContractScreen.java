/*
 * Shows a contract the rider already holds and adds a button to break it. When the contract's team
 * allows it, it also adds a checkbox that switches junior starts through the contract store. The
 * inherited contract view builds its table first, and setupLayout then appends the button and the
 * extra row. Pressing the button asks contractModel.isContractAccepted. If that passes, a confirm
 * dialog calls handleContract and returns to the previous screen, and the dialog text includes a
 * penalty line when the ledger says the break is not free. Otherwise only a dialog with the
 * CannotBreakContractInCompetitionDay text is shown.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.match.SquadRiderController;
import app.garage2.Career;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;

public class BreakContractScreen extends ViewContractScreen
{
    public BreakContractScreen(BaseGame game, SquadRiderController contractModel, Contract contract)
    {
        super(game, contractModel, contract);

        // This field must be assigned before setupLayout runs, because setupLayout reads it at
        // once through getCurrentTeam and the anonymous listeners read it later.
        this.contractModel = contractModel;

        setupLayout();
    }

    private void setupLayout()
    {
        Actor actor = widgets.createDefaultTextButton(localize("BreakContract"));
        actor.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                breakContract();
            }
        });
        // The button is placed at a fixed spot on the stage, not inside contractTable, so it stays
        // where it is whatever rows the table gets.
        actor.setBounds(900, 300, 820, 80);
        stage.addActor(actor);

        Team owner = (Team) contract.getTeam();
        Team currentTeam = contractModel.getCurrentTeam();

        // The junior-starts row is added only when the contract's owning team allows it for the
        // rider's current team; otherwise the table gets no extra row.
        if (owner.allowsJuniorStarts(currentTeam))
        {
            CheckBox checkBox = widgets.createCheckBoxWithSize("", 50, 50);
            checkBox.align(Align.left);
            // Checked means junior starts are allowed, so the box starts checked exactly when the
            // contract does not refuse them.
            if (!contract.isRefuseJuniorStarts())
                checkBox.setChecked(true);

            checkBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    // This passes the inverse of the current refusal flag to the store, so each
                    // change flips the stored value instead of reading the checkbox state.
                    contractModel.getContractStore().changeJuniorStarts(contract, !contract.isRefuseJuniorStarts());
                }
            });

            // This appends a new row after the rows the parent view already put in contractTable:
            // a right-aligned label, then a 50-pixel checkbox padded 20 pixels to its left.
            contractTable.row().height(50).padTop(10);
            contractTable.add(widgets.createNormalColoredAlignedLabel(localize("JuniorStartsEnabled") + ": ", WidgetFactory.WHITE, Align.right));
            contractTable.add(checkBox).align(Align.left).width(50).padLeft(20);
        }
    }

    private void breakContract()
    {
        boolean canSign = contractModel.isContractAccepted(contract);

        if (canSign)
        {
            String text = localize("AreYouSureToBreakContract");
            Career ledger = contractModel.getLedger();

            // When the break is not free, the message gets a second line: the warning text, a
            // space, the penalty formatted by NumberFormatter.formatScc, and a closing full stop.
            if (!ledger.isFreeToBreak(contract))
            {
                text += "\r\n" + localize("YouWillBePunishedForContractBreak");
                text += " " + NumberFormatter.formatScc(ledger.getPenalty(contract)) + ".";
            }

            GestureEvent dialog = widgets.createDefaultConfirmDialog(text, new Callback() {
                @Override
                public void execute()
                {
                    // The break happens only after confirmation, and goBack then leaves this
                    // screen, which still shows the broken contract.
                    contractModel.handleContract(contract);
                    goBack();
                }
            });

            showDialog(dialog);
        }
        else
        {
            GestureEvent dialog = widgets.createLargeDialog(localize("CannotBreakContractInCompetitionDay"));
            showDialog(dialog);
        }
    }

    private SquadRiderController contractModel;
}

/*
 * Extends the contract view with two actions: breaking the shown contract and proposing a new one
 * to the same competitor. Each action checks the season state first and either shows an info
 * dialog explaining why it is blocked or moves on, to a confirmation dialog for breaking or to the
 * proposal screen for proposing.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.match.ButtonFactory;
import app.match.SeasonController;
import app.engine.core.season.match.service.career.ContractBook;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;

public class ContractOptionsScreen extends ViewContractScreen {

    /**
     * Same object as career in the parent, kept under its SeasonController type for the contract
     * calls.
     */
    private SeasonController contracts;

    public ContractOptionsScreen(BaseGame game, SeasonController model, Contract contract) {
        super(game, model, contract);
        this.contracts = model;
        // Runs after the parent constructors have built the view, so these buttons are added above
        // the contract panels; each class's setupLayout is private, so none overrides another.
        setupLayout();
    }

    private void setupLayout() {
        Actor end = widgets.createTextButton(localize("BreakContract"));
        end.setBounds(900, 300, 400, 80);
        end.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                breakContract();
            }
        });
        stage.addActor(end);

        Actor send = widgets.createTextButton(localize("ProposeContract"));
        send.setBounds(1350, 300, 400, 80);
        send.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                proposeContract();
            }
        });
        stage.addActor(send);
    }

    private void proposeContract() {
        // The transfer window is checked first, for the season's current week; only inside it does
        // an offer already sent for this team and competitor block a new proposal.
        if (ButtonFactory.getCurrentWindow().isTransferWindow(career.copySettings().getWeek())) {
            if (career.getContractStore().findOffer(contract.getTeam(), contract.getCompetitor()) != null) {
                showDialog(widgets.createInfoDialog(localize("ContractOfferAlreadySent")));
            } else {
                pushScreen(new ProposeContractScreen(game, contracts, contract.getCompetitor()));
            }
        } else {
            showDialog(widgets.createInfoDialog(localize("TransferWindowClosed")));
        }
    }

    private void breakContract() {
        // Breaking goes ahead only for an accepted contract; otherwise the player is told it
        // cannot be done on a competition day.
        if (contracts.isContractAccepted(contract)) {
            // An offer already pending for this team and competitor blocks breaking as well.
            if (career.getContractStore().findOffer(contract.getTeam(), contract.getCompetitor()) != null) {
                showDialog(widgets.createInfoDialog(localize("ContractOfferAlreadySent")));
                return;
            }
            String message = localize("AreYouSureToBreakContract");

            ContractBook contractBook = contracts.getContractBook();

            // The penalty amount from getBreakPenalty is added on a new line only when the penalty
            // is not waived.
            if (!contractBook.isPenaltyWaived()) {
                message += "\r\n" + localize("YouWillBePunishedForContractBreak") + " " + NumberFormatter.formatScc(contractBook.getBreakPenalty(this.contract)) + ".";
            }

            // Nothing changes until the player confirms; then the contract is handled and goBack
            // restarts the game.
            showDialog(widgets.createConfirmDialog(message, new Callback() {

                @Override
                public void execute() {
                    contracts.handleContract(contract);
                    goBack();
                }
            }));
        } else {
            showDialog(widgets.createInfoDialog(localize("CannotBreakContractInCompetitionDay")));
        }
    }
}

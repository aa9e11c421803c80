/*
 * Shows an offered contract with Refuse and Accept buttons, each behind a confirmation dialog.
 * Refusing calls cancelContract. Accepting calls addContract when the store already holds a
 * contract for the same team and competitor. Otherwise it runs a contract-count check before
 * acceptContract. Each successful path returns to the previous screen, while a failed count check
 * leaves the screen open with a TooManyContracts dialog.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import pl.fennoria.speedwaychallenge22.game.screens.base.gesture.GestureEvent;

import app.game.BaseGame;
import app.archive.Callback;
import app.match.SquadRiderController;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;

public class ContractOfferScreen extends ViewContractScreen
{
    public ContractOfferScreen(BaseGame game, SquadRiderController contractModel, Contract contract)
    {
        super(game, contractModel, contract);

        this.contractModel = contractModel;

        setupLayout();
    }

    private void setupLayout()
    {
        Actor actor = widgets.createDefaultTextButton(localize("RefuseContract"));
        actor.setBounds(900, 300, 400, 80);
        actor.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                confirmRefuseContract();
            }
        });
        stage.addActor(actor);

        actor = widgets.createDefaultTextButton(localize("AcceptContract"));
        actor.setBounds(1350, 300, 400, 80);
        actor.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                acceptContract();
            }
        });
        stage.addActor(actor);
    }

    private void acceptContract()
    {
        GestureEvent dialog = widgets.createDefaultConfirmDialog(localize("AreYouSureToAcceptContract"), new Callback()
        {
            @Override
            public void execute()
            {
                // A match on team and competitor sends this offer to addContract without the count
                // limit below.
                Contract existingContract = contractModel.getContractStore().findContract(contract.getTeam(), contract.getCompetitor());

                if (existingContract != null)
                {
                    contractModel.addContract(contract);
                    goBack();
                }
                else
                {
                    Competitor rider = contractModel.getRider();
                    // The rider's entry count is the starting tally. One is taken off when the
                    // offering team is a Team whose club already has any contracts with this
                    // rider, and only one is removed however many are found. Example: 3 entries
                    // with one contract found gives 2, which passes the < 3 test. 3 entries with
                    // none found stays 3 and is refused.
                    int contractCount = rider.getEntryCount();

                    if (contract.getTeam() instanceof Team)
                    {
                        Team team = (Team)contract.getTeam();
                        int juniorCount = contractModel.getContractStore().findContracts(team.getClub(), rider).size();

                        if (juniorCount > 0) contractCount--;
                    }

                    if (contractCount < 3)
                    {
                        contractModel.acceptContract(contract);
                        goBack();
                    }
                    else
                    {
                        GestureEvent dialog = widgets.createLargeDialog(localize("TooManyContracts"));
                        showDialog(dialog);
                    }
                }
            }
        });

        showDialog(dialog);
    }

    private void confirmRefuseContract()
    {
        GestureEvent dialog = widgets.createDefaultConfirmDialog(localize("AreYouSureToRefuseContract"), new Callback() {
            @Override
            public void execute()
            {
                // Cancelling happens only on confirmation, and the screen closes right after.
                contractModel.cancelContract(contract);
                goBack();
            }
        });

        showDialog(dialog);
    }

    private SquadRiderController contractModel;
}

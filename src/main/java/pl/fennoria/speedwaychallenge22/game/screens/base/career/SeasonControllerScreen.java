/*
 * Adds one button to the career history screen. Pressing it checks, in order, that the current
 * week falls in a transfer window and that the player's team has no offer for this rider yet. Only
 * when both pass does it push the contract proposal screen; a failed check shows an info dialog
 * instead.
 */
package pl.fennoria.speedwaychallenge22.game.screens.base.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.game.BaseGame;
import app.match.ButtonFactory;
import app.match.SeasonController;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.CareerHistoryScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProposeContractScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

/**
 * A rider's career history in a team career, with a button to offer him a contract with the
 * player's team.
 */
public class SeasonControllerScreen extends CareerHistoryScreen {

	private final SeasonController controller;

	public SeasonControllerScreen(BaseGame game, SeasonController controller, Competitor rider) {
		super(game, controller, rider);
		this.controller = controller;
		addProposeButton();
	}

	private void addProposeButton() {
		Actor propose = widgets.createTextButton(localize("ProposeContract"));
		propose.setBounds(1350, 10, 400, 80);
		propose.addListener(new EnabledClickListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				proposeContract();
			}
		});
		stage.addActor(propose);
	}

	private void proposeContract() {
		// The week is read from a copy of the career settings. The window check comes first, so a
		// closed window is reported even when an offer already exists.
		if (ButtonFactory.getCurrentWindow().isTransferWindow(career.copySettings().getWeek())) {
			// A non-null offer from the own team to this rider blocks sending a second one.
			if (career.getContractStore().findOffer(controller.getOwnTeam(), rider) != null) {
				showDialog(widgets.createInfoDialog(localize("ContractOfferAlreadySent")));
			} else {
				pushScreen(new ProposeContractScreen(game, controller, rider));
			}
		} else {
			showDialog(widgets.createInfoDialog(localize("TransferWindowClosed")));
		}
	}
}

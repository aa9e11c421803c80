/*
 * Lays out a background window that takes no touches, a vertically scrolling three-column table of
 * contracts, and a button that opens the managers screen. The table is filled on each show from
 * the contract store, keeping only entries whose competitor is the same object as the career's
 * rider, with pending offers listed above signed contracts. Each row's button chooses the next
 * screen from the isOffer flag captured with that row.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.SquadRiderController;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;

/**
 * The rider's contracts: pending offers first (gold), then the signed contracts (white). An offer
 * opens the offer screen; a signed contract opens the screen that can break it.
 */
public class ContractsScreen extends ContractScreenBase {

	private final SquadRiderController careerState;
	/**
	 * Created once in setupLayout with fixed column widths, then emptied and refilled by
	 * fillContractsTable.
	 */
	private Table contractsTable;

	public ContractsScreen(BaseGame game, SquadRiderController careerState) {
		super(game, careerState, "Contracts", true);
		this.careerState = careerState;
		setupLayout();
	}

	private void setupLayout() {
		Actor window = widgets.createDefaultWindow("");
		window.setTouchable(Touchable.disabled);
		window.setBounds(100, 190, 1720, 740);
		stage.addActor(window);

		contractsTable = new Table();
		// top() keeps a short list at the top of the pane instead of centering it.
		contractsTable.top();
		// 800 + 300 + 500 = 1600 fits inside the 1620-wide pane.
		contractsTable.columnDefaults(0).width(800);
		contractsTable.columnDefaults(1).width(300);
		contractsTable.columnDefaults(2).width(500);

		ScrollPane scp = widgets.createTransparentScrollPane(contractsTable);
		scp.setBounds(150, 240, 1620, 640);
		// Only vertical scrolling is allowed. The fixed column widths keep the table from needing
		// horizontal scroll.
		scp.setScrollingDisabled(true, false);
		scp.setFadeScrollBars(false);
		stage.addActor(scp);

		Actor managersButton = assets.hireManagerButton();
		managersButton.setBounds(100, 10, 174, 174);
		managersButton.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The managers screen works on the same careerState as this screen.
				pushScreen(new ManagersScreen(game, careerState));
			}
		});
		stage.addActor(managersButton);
	}

	private void fillContractsTable() {
		// Clearing first keeps repeated refreshes from appending duplicate rows.
		contractsTable.clear();
		for (Contract offer : careerState.getContractStore().getPendingOffers()) {
			// The == check compares identity, so only entries holding this exact rider object are
			// listed.
			if (offer.getCompetitor() == careerState.getRider()) {
				addContractRow(offer, WidgetFactory.GOLD, true);
			}
		}
		for (Contract contract : careerState.getContractStore().getAllContracts()) {
			if (contract.getCompetitor() == careerState.getRider()) {
				addContractRow(contract, WidgetFactory.WHITE, false);
			}
		}
	}

	private void addContractRow(final Contract contract, Color color, final boolean isOffer) {
		// Each row is 100 high, and the 80-high button sits inside it.
		contractsTable.row().height(100);
		contractsTable.add(widgets.createNormalColoredLabel(contract.getTeam().getDisplayName(), color));
		contractsTable.add(widgets.createNormalColoredAlignedLabel(
				contract.getStartYear() + " - " + contract.getEndYear(), color, Align.center));

		Actor button = widgets.createDefaultTextButton(localize("Show"));
		button.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// isOffer is captured per row, so each button keeps the kind of entry it was built
				// for.
				if (isOffer) {
					pushScreen(new ContractOfferScreen(game, careerState, contract));
				} else {
					pushScreen(new BreakContractScreen(game, careerState, contract));
				}
			}
		});
		contractsTable.add(button).height(80);
	}

	@Override
	public void show() {
		// Rebuilt on every show, since an offer or contract may have changed on the screen it opened.
		super.show();
		fillContractsTable();
	}
}

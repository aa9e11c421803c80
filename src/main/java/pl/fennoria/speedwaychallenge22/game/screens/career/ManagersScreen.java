/*
 * Lists the rider's managers as table rows and lets the player hire, upgrade or release each one.
 * The frame is built once in the constructor. The rows are rebuilt by fillManagersTable on every
 * show and after every confirmed hire, upgrade or release, so they follow the state held by
 * careerState. Each row's buttons capture their own manager. The upgrade path asks careerState's
 * ledger for the price and checks the cash before it opens any confirmation dialog.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.archive.Callback;
import app.archive.NumberFormatter;
import app.game.BaseGame;
import app.garage2.PartProgress;
import app.match.SquadRiderController;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * The rider's managers, one per league country (table user_managers). A hired manager may bring
 * offers from the teams his level reaches; hiring and each upgrade are paid at once, and every
 * level costs a monthly salary until the manager is released.
 */
public class ManagersScreen extends ContractScreenBase {

	private final SquadRiderController careerState;
	private Table managersTable;

	public ManagersScreen(BaseGame game, SquadRiderController careerState) {
		super(game, careerState, "Managers", true);
		this.careerState = careerState;
		setupLayout();
	}

	private void setupLayout() {
		Actor window = widgets.createDefaultWindow("");
		// The window is only a backdrop, so it must not take touches meant for the rows drawn over
		// it.
		window.setTouchable(Touchable.disabled);
		window.setBounds(100, 190, 1720, 740);
		stage.addActor(window);

		managersTable = new Table();
		managersTable.top();
		// The table sits 50 pixels inside the window on every side: the window spans x 100 to 1820
		// and y 190 to 930, and the table spans x 150 to 1770 and y 240 to 880.
		managersTable.setBounds(150, 240, 1620, 640);
		stage.addActor(managersTable);
	}

	private void fillManagersTable() {
		// Without this clear, each show or confirmed action would append a second set of rows,
		// each with its own listeners.
		managersTable.clear();
		for (PartProgress manager : careerState.getTactics().getEntries()) {
			managersTable.row().height(200);
			managersTable.add(new Image(assets.managerDrawable(manager))).size(180).padRight(40);
			managersTable.add(widgets.createNormalColoredLabel(manager.getName(), WidgetFactory.WHITE)).width(520);
			managersTable.add(widgets.createNormalColoredLabel(localize(manager.getPart().getCountry().name()), WidgetFactory.WHITE)).width(300);
			// Only a hired manager shows his level out of five, for example "3 / 5". An unhired
			// one shows the NotHired text.
			managersTable.add(widgets.createNormalColoredLabel(manager.isUpgraded() ? manager.getLevel() + " / 5" : localize("NotHired"),
					WidgetFactory.GOLD)).width(200);
			// The same cell carries either the upgrade or the hire art, chosen by whether the
			// manager is hired.
			Button upgradeButton = manager.isUpgraded() ? assets.upgradeManagerButton() : assets.hireManagerButton();
			// A hidden button keeps its fixed 145-pixel cell, so the columns of every row stay
			// aligned.
			upgradeButton.setVisible(manager.canUpgrade());
			upgradeButton.addListener(upgradeListener(manager));
			managersTable.add(upgradeButton).size(145).padRight(30);
			Button releaseButton = assets.releaseManagerButton();
			// Only a hired manager can be released.
			releaseButton.setVisible(manager.isUpgraded());
			releaseButton.addListener(releaseListener(manager));
			managersTable.add(releaseButton).size(145);
		}
	}

	private EnabledClickListener upgradeListener(final PartProgress manager) {
		return new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				confirmUpgrade(manager);
			}
		};
	}

	private EnabledClickListener releaseListener(final PartProgress manager) {
		return new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToReleaseManager") + " " + manager.getName() + "?",
						new Callback() {
							@Override
							public void execute() {
								super.execute();
								// The release goes through careerState.applyTactic, and the rows
								// are rebuilt right after so this manager's row shows its new
								// state.
								careerState.applyTactic(manager);
								fillManagersTable();
							}
						}));
			}
		};
	}

	/**
	 * Hiring is the upgrade from level 0. The price is checked against the cash before the
	 * confirmation, as the other garage purchases are.
	 */
	private void confirmUpgrade(final PartProgress manager) {
		// The cost is computed once and serves both the affordability check and the price shown in
		// either dialog.
		int cost = careerState.getLedger().registerProgress(manager);
		if (careerState.getLedger().canAfford(cost)) {
			String question = manager.isUpgraded() ? localize("UpgradeManagerFor") : localize("HireManagerFor");
			showDialog(widgets.createDefaultConfirmDialog(question + " " + NumberFormatter.formatScc(cost) + "?", new Callback() {
				@Override
				public void execute() {
					super.execute();
					// The purchase is recorded before the rows are rebuilt, so the rebuilt row
					// reads the new level and button state.
					careerState.recordTactic(manager);
					beginActionSequence();
					fillManagersTable();
				}
			}));
		} else {
			// When the cash is short, no purchase is offered, only a message with the amount
			// needed.
			showDialog(widgets.createLargeDialog(localize("NotEnoughSCC") + "\r\n" + localize("YouNeed") + " "
					+ NumberFormatter.formatScc(cost) + "!"));
		}
	}

	@Override
	public void show() {
		super.show();
		// The rows are filled after super.show, so every return to this screen shows the current
		// managers.
		fillManagersTable();
	}
}

/*
 * Shows the current season's money movements and balance, and offers two ways to change them. The
 * cash button opens CashExchangeScreen when the profile wallet is positive. The sponsor button, on
 * the last season step and after confirmation, plays a rewarded ad, and success resets season
 * state. The constructor only lays out empty widgets. refresh, called from show and after a
 * successful ad, rereads the career data and rebuilds the table and balance text.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.archive.Callback;
import app.archive.NumberFormatter;
import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerData;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerEntry;

public class UserFinancesScreen extends ContractScreenBase {

	/**
	 * Rebuilt on each refresh, with columns for date, localized category and amount.
	 */
	private Table resultsTable;
	/**
	 * Empty until the first refresh fills it.
	 */
	private Label balanceLabel;

	public UserFinancesScreen(BaseGame game, SeasonSimulation career) {
		super(game, career, "UserFinances", true);
		setupLayout();
	}

	private void setupLayout() {
		addResultsTable();
		addSponsorButton();
		addPurchaseButton();
	}

	private void addPurchaseButton() {
		Actor btn = assets.cashButton();
		btn.setBounds(1700, 600, 145, 145);
		btn.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onPurchaseClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(btn);
	}

	private void addResultsTable() {
		Actor window = widgets.createDefaultWindow("");
		window.setTouchable(Touchable.disabled);
		window.setBounds(100, 190, 1500, 740);
		stage.addActor(window);

		resultsTable = new Table();
		resultsTable.columnDefaults(0).width(360);
		resultsTable.columnDefaults(1).width(660);
		resultsTable.columnDefaults(2).width(360);

		ScrollPane scp = widgets.createTransparentScrollPane(resultsTable);
		scp.setBounds(150, 300, 1435, 600);
		scp.setScrollingDisabled(true, false);
		scp.setFadeScrollBars(false);
		stage.addActor(scp);

		// A gold row of dashes at the pane's bottom edge (y 300) separates the list from the
		// balance label just below it.
		Actor balanceBar = widgets.createLargeColoredLabel(
			"----------------------------------------------------------------------",
			WidgetFactory.GOLD);
		balanceBar.setBounds(150, 300, 1500, 10);
		stage.addActor(balanceBar);

		balanceLabel = widgets.createLargeColoredAlignedLabel("", WidgetFactory.WHITE, Align.right);
		balanceLabel.setBounds(1360, 200, 200, 100);
		stage.addActor(balanceLabel);
	}

	private void addSponsorButton() {
		Actor btn = assets.sponsorButton();
		btn.setBounds(1700, 300, 145, 145);
		btn.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onSponsorClicked(event, x, y, pointer, button);
			}
		});
		stage.addActor(btn);
	}

	private void fillResultsTable(CareerData data) {
		// Clearing first stops repeated refreshes from piling up duplicate rows.
		resultsTable.clear();
		// Works on a new list, so sorting and reversing leave the order of the data's own entries
		// alone.
		ArrayList<CareerEntry> elems = new ArrayList(data.getEntries());

		// Entries are compared by the string form of their dates, so the order is lexicographic on
		// that text; the reverse then puts the greatest string first.
		Collections.sort(elems, new Comparator<CareerEntry>() {
			@Override
			public int compare(CareerEntry careerEntry, CareerEntry t1) {
				return careerEntry.getDate().toString().compareTo(t1.getDate().toString());
			}
		});
		Collections.reverse(elems);
		int year = career.getSeasonYear();
		for (CareerEntry elem : elems) {
			// Only entries dated in the current season year get a row; older ones stay in the
			// data.
			if(elem.getDate().getYear() == year) {
				resultsTable.row().height(80);
				resultsTable.add(widgets.createNormalColoredLabel(elem.getDate().toString(), WidgetFactory.WHITE));
				resultsTable.add(widgets.createNormalColoredLabel(
						localizer.translate(elem.getCategory().name()),
						WidgetFactory.WHITE));
				int amount = elem.getChange();
				String label = NumberFormatter.formatScc(amount);
				Actor label2 = widgets.createNormalColoredAlignedLabel(label, WidgetFactory.WHITE, Align.right);
				// Positive amounts turn green and negative ones red; zero keeps white.
				if (amount > 0) {
					label2.setColor(Color.GREEN);
				} else if (amount < 0) {
					label2.setColor(Color.RED);
				}
				resultsTable.add(label2);
			}
		}
	}

	private void showBalance(CareerData data) {
		// The balance is requested for the current season year, matching the year filter on the
		// rows.
		balanceLabel.setText(localize("Balance") + ": " + NumberFormatter.formatScc(data.getBalance(career.getSeasonYear())));
	}

	private void refresh() {
		CareerData data = career.getCareerData();
		fillResultsTable(data);
		showBalance(data);
	}

	private void onPurchaseClicked(InputEvent event, float x, float y, int pointer, int button) {
		// Any positive wallet balance counts as enough; zero or below shows the NotEnoughSCP
		// dialog instead.
		boolean hasEnough = game.getContext().getProfile().getWalletBalance() > 0;
		if(hasEnough) {
			pushScreen(new CashExchangeScreen(game, career));
		} else {
			showDialog(widgets.createLargeDialog(localize("NotEnoughSCP")));
		}
	}

	private void onSponsorClicked(InputEvent event, float x, float y, int pointer, int button) {
		// The sponsor meeting is offered only when isLastSeasonStep is true; otherwise a failure
		// dialog is shown.
		if(career.isLastSeasonStep()) {
			showDialog(widgets.createDefaultConfirmDialog(localize("SponsorMeetingQuery"), new Callback() {
				@Override
				public void execute() {
					// The ad is requested only after the user confirms. resetSeasonState and
					// refresh run only from the success callback, and a failed load just shows a
					// dialog.
					game.getAds().showRewardedAd(new Callback() {
						@Override
						public void execute() {
							career.resetSeasonState();
							refresh();
						}
						@Override
						public void onFailure() {
							showDialog(widgets.createLargeDialog(localize("RewardedVideoAdNotLoaded")));
						}
					});
				}
			}));
		} else {
			showDialog(widgets.createLargeDialog(localize("SponsorMeetingFailure")));
		}
	}

	@Override
	public void show() {
		super.show();
		// Refreshing here rather than in the constructor reloads the figures each time show is
		// called.
		refresh();
	}
}

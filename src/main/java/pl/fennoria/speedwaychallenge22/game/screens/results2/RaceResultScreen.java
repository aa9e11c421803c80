/*
 * Lays out a race's standings in one wide window. Up to eight riders go in a left column and any
 * further riders in a right column, each row with position and rider description, a ride summary
 * and total points. The constructor draws the background, the localized title and the rows, then
 * sets the screen title from the race. buildResultRows and the two background getters are
 * overridable, and they run inside this constructor, before a subclass's own constructor body.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.game.BaseGame;
import app.garage2.rider.RiderRef;
import app.match.BaseMatch;
import app.match.SquadRiderController;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class RaceResultScreen extends ResultScreen {
	protected CareerModel race;

	public RaceResultScreen(BaseGame game, BaseMatch model, CareerModel result) {
		// The title passed up is empty; it is set after the rows are built, from result.getTitle.
		super(game, model, result, "");
		race = result;
		addTouchListener();
		setTitle(result.getTitle(localizer));
	}

	private void addTouchListener() {
		Actor bg = widgets.createDefaultWindow("");
		bg.setTouchable(Touchable.disabled);
		bg.setBounds(50, getBackgroundY(), 1820, getBackgroundHeight());
		stage.addActor(bg);

		Actor title = widgets.createLargeColoredAlignedLabel(localize("Results"), WidgetFactory.WHITE, Align.center);
		title.setBounds(50, 850, 1820, 100);
		stage.addActor(title);

		buildResultRows();
	}

	protected void buildResultRows() {
		RiderRef me = null;
		// Only a SquadRiderController model supplies a rider to highlight; with any other model no
		// row is gold.
		if (model instanceof SquadRiderController) {
			me = ((SquadRiderController) model).getRider();
		}
		ArrayList<Competitor> results;
		if (race.isRaceOver()) {
			results = race.getFinalResults();
		} else {
			results = race.getCurrentRiders();
		}
		// With more than eight riders, the first column's points move left from 1400 to 850 to
		// make room for the second column.
		int horizontalPos = results.size() > 8 ? 850 : 1400;
		int verticalPos = 800;
		int xName2 = 100;
		int xName = 415;

		for (int i = 0; i < results.size(); ++i) {
			Competitor s1 = results.get(i);
			// riders after the eighth go to a second column
			if (i == 8) {
				// The switch goes by list index, so a null among the first eight makes the first
				// column shorter but does not move the break.
				xName2 = 1000;
				xName = 1365;
				horizontalPos = 1800;
				verticalPos = 800;
			}
			if (s1 != null) {
				// The position comes from the race once it is over, and is the list order while it
				// runs.
				int position = race.isRaceOver() ? race.getPositionOf(s1) : i + 1;
				// This compares references: a row is gold only when the entry is the same object
				// the controller returns.
				boolean useGold = me != null && me == s1;
				Actor name2 = widgets.createNormalColoredAlignedLabel(race.describeAllRides(localizer, s1),
						WidgetFactory.WHITE, Align.right);
				// The summary's right edge is fixed at xName + 425, that is 840 in the left column
				// and 1790 in the right, and the name takes the width to its left.
				name2.setBounds(xName + 425 - name2.getWidth(), verticalPos, name2.getWidth(), 50);
				if (useGold) {
					name2.setColor(WidgetFactory.GOLD);
				}
				stage.addActor(name2);

				Actor rt = widgets.createNormalColoredLabel(Integer.toString(race.getTotalPoints(s1)), WidgetFactory.GOLD);
				rt.setBounds(horizontalPos, verticalPos, 50, 50);
				stage.addActor(rt);


				Label rn = widgets.createNormalColoredLabel(position + ". " + race.describeRider(s1), WidgetFactory.WHITE);
				rn.setBounds(xName2, verticalPos, (int)(name2.getX() - xName2 - 10), 50);
				if (useGold) {
					rn.setColor(WidgetFactory.GOLD);
				} else if (s1.isOnSegment(race.getScoring())) {
					rn.setColor(Color.RED);
				}
				rn.setEllipsis(true);
				stage.addActor(rn);

				// Only drawn riders move the cursor down, 50 units per row; eight rows starting at
				// 800 end at 450.
				verticalPos -= 50;
			}
		}
	}


	/**
	 * The defaults place the window at y 250 to 950, and subclasses may enlarge it.
	 */
	protected int getBackgroundHeight() { return 700; }
	protected int getBackgroundY() { return 250; }
}

/*
 * Shows the riders of a license exam as one ranked list inside a single window, under a localized
 * "Results" title. The constructor adds the window, then the title, then one row per rider from
 * getCurrentRiders in list order. Each row has the rank and short name, the ride summary 400 units
 * to the right, and the total points in gold 600 units to the right.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.game.BaseGame;
import app.match.BaseMatch;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;

public class LicenseExamResultScreen extends ResultScreen {
	protected LicenseExamCareer exam;

	public LicenseExamResultScreen(BaseGame game, BaseMatch model,
	                               LicenseExamCareer result) {
		super(game, model, result, "LicenseExamResults");
		exam = result;
		addTouchListener();
	}

	private void addTouchListener() {
		Actor bg = widgets.createDefaultWindow("");
		bg.setTouchable(Touchable.disabled);
		// The window covers x 450 to 1370 and y 450 to 900, with the title drawn at y 770 inside
		// it.
		bg.setBounds(450, 450, 920, 450);
		stage.addActor(bg);

		buildTitle();
		buildResultList(exam.getCurrentRiders());
	}

	private void drawRankedName(int index, Competitor s1, int xName, int verticalPos) {
		// The rank shown is the list index plus one, not a looked-up position, so it follows the
		// order getCurrentRiders returns.
		Actor result = widgets.createNormalColoredLabel((index + 1) + ". " + s1.getShortName(), WidgetFactory.WHITE);
		// Row y is 750 minus the offset from buildResultList, so row 0 lands at 650, row 1 at 600,
		// and so on downward.
		result.setBounds(xName, 750 - verticalPos, 550, 50);
		// A rider for whom isOnSegment holds under the exam scoring is drawn in red.
		if (s1.isOnSegment(exam.getScoring())) {
			result.setColor(Color.RED);
		}
		stage.addActor(result);
	}

	private void drawRiderName(Competitor rider, int xName, int verticalPos) {
		Actor rn = widgets.createNormalColoredLabel(exam.describeAllRides(localizer, rider),
				WidgetFactory.WHITE);
		rn.setBounds(xName + 400, 750 - verticalPos, 550, 50);
		stage.addActor(rn);
	}

	private void drawRiderScore(Competitor rider, int xName, int verticalPos) {
		Actor rt = widgets.createNormalColoredLabel(Integer.toString(exam.getTotalPoints(rider)), WidgetFactory.GOLD);

		rt.setBounds(xName + 600, 750 - verticalPos, 550, 50);
		stage.addActor(rt);
	}

	private void buildTitle() {
		Actor title = widgets.createLargeColoredAlignedLabel(localize("Results"), WidgetFactory.WHITE, Align.center);
		title.setBounds(450, 770, 920, 100);
		stage.addActor(title);
	}

	private void buildResultList(ArrayList<Competitor> results) {
		int xName = 600;
		for (int i = 0; i < results.size(); ++i) {
			// Each rider lowers the row by 50 units; index 3 gives an offset of 250, which is
			// drawn at y 500.
			int verticalPos = 100 + (i * 50);

			Competitor s1 = results.get(i);
			drawRankedName(i, s1, xName, verticalPos);
			drawRiderName(results.get(i), xName, verticalPos);
			drawRiderScore(results.get(i), xName, verticalPos);
		}
	}
}

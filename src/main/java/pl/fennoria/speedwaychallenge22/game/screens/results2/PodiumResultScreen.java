/*
 * Replaces the rider list of the race result screen with a podium of up to four large rows. Each
 * row has an avatar, the position and rider description, a ride summary and the total points. The
 * RaceResultScreen constructor calls the overridden buildResultRows and the background size
 * getters, so the taller window and this layout take effect during construction. Showing the
 * screen also asks the platform to release its track views.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.cloudsync.RiderEntry;
import app.game.BaseGame;
import app.league.OnlineCompetition;
import app.match.BaseMatch;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.AvatarActor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class PodiumResultScreen extends RaceResultScreen {

	public PodiumResultScreen(BaseGame game, BaseMatch model,
	                          OnlineCompetition result) {
		super(game, model, result);
	}

	@Override
	protected void buildResultRows() {
		ArrayList<Competitor> results;
		// Uses the final standings once the race is over, and the current rider order before that.
		if (race.isRaceOver()) {
			results = race.getFinalResults();
		} else {
			results = race.getCurrentRiders();
		}
		int verticalPos = 700;

		for (int i = 0; i < results.size(); ++i) {
			Competitor s1 = results.get(i);
			// Only list indices 0 to 3 are drawn. A null entry is skipped without using a row, so
			// the next rider moves up into its place.
			if (s1 != null && i < 4) {
				int position = race.isRaceOver() ? race.getPositionOf(s1) : i + 1;

				// Every drawn competitor is cast to RiderEntry for its human flag, rank and name;
				// any other type would throw ClassCastException here.
				RiderEntry re = (RiderEntry)s1;
				boolean useGold = re.isHuman();
				AvatarActor avatar = new AvatarActor(game.getPlatform().getShaderAssets());
				avatar.setBounds(300, verticalPos + 10, 180, 180);
				avatar.updateScore(re.getRank(), re.getName());
				stage.addActor(avatar);

				Label rn = widgets.createLargeColoredLabel(position + ". " + race.describeRider(s1), WidgetFactory.WHITE);
				rn.setBounds(550, verticalPos, 700, 200);
				// A human rider's line is gold, which takes precedence over the red segment
				// colour.
				if (useGold) {
					rn.setColor(WidgetFactory.GOLD);
				} else if (s1.isOnSegment(race.getScoring())) {
					rn.setColor(Color.RED);
				}
				rn.setEllipsis(true);
				stage.addActor(rn);

				Actor name2 = widgets.createLargeColoredAlignedLabel(race.describeAllRides(localizer, s1),
						WidgetFactory.WHITE, Align.right);
				name2.setBounds(1250, verticalPos, 200, 200);
				if (useGold) {
					name2.setColor(WidgetFactory.GOLD);
				}
				stage.addActor(name2);


				Actor rt = widgets.createLargeColoredLabel(Integer.toString(race.getTotalPoints(s1)), WidgetFactory.GOLD);
				rt.setBounds(1550, verticalPos, 100, 200);
				stage.addActor(rt);

				// Rows are 200 units tall, so four rows sit at y 700, 500, 300 and 100.
				verticalPos -= 200;
			}
		}
	}

	@Override
	public void show() {
		super.show();
		game.getPlatform().releaseTrackViews();
	}

	/**
	 * The background spans y 50 to 950 to fit the four tall rows.
	 */
	@Override
	protected int getBackgroundHeight() { return 900; }
	@Override
	protected int getBackgroundY() { return 50; }
}

/*
 * Shared base for result screens. Any tap on the stage leaves the screen, but only once the race
 * is over. Showing a finished result that is not an OnlineCompetition may also display an
 * interstitial ad.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.league.OnlineCompetition;

import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public abstract class ResultScreen extends BaseScreen {
	private Race result;

	public ResultScreen(BaseGame game, BaseMatch model, Race result, String title) {
		super(game, model, title, !result.isRaceOver());
		this.result = result;
		addTouchListener();
	}

	private void addTouchListener() {
		// The listener sits on the stage itself, so a tap anywhere counts.
		stage.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				onContinue();
			}
		});
	}

	protected void onContinue() {
		// Taps made while the race is still running do nothing.
		if (result.isRaceOver()) {
			game.cleanUp();
			goBack();
		}
	}

	@Override
	public void show() {
		super.show();
		// Online competitions never get the ad; other results get it only when payments report
		// that ads are enabled.
		if (result.isRaceOver() && !(result instanceof OnlineCompetition)) {
			if (game.getPayments().isAdsEnabled()) {
				game.getAds().showInterstitial();
			}
		}
	}
}

/*
 * A mobile screen manager that swaps the shared screens for mobile ones. Loading goes through a
 * consent check, test rides through a selection screen, and quick games through a play selection
 * screen. Sessions go through a drag slot screen and options through an ads settings screen. The
 * arrows flag is read from MobilePreferences.
 */
package app.mobile.store;

import app.game.BaseGame;
import app.language.ScreenManager;
import app.ads.consent.AdsSettingsScreen;
import app.ads.consent.ConsentCheckScreen;
import app.ads.consent.DragSlotScreen;
import app.ads.consent.PlaySelectionScreen;
import app.ads.consent.SelectionScreen;
import app.match.BaseMatch;
import app.match.TutorialMatch;
import app.mobile.screen.MobileGameScreen;

import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.career.MatchSelectionScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.OptionsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TestRideScreen;
import pl.fennoria.speedwaychallenge22.game.screens.online.lobby.RaceMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.start.TimedDbLoadingScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;

public class MobileScreenFactory extends ScreenManager
{
	//<editor-fold desc="Methods">

	@Override
	public TimedDbLoadingScreen createLoadingScreen(BaseGame game, SpeedwayDatabase database)
	{
		// The cast requires the game to be a MobileGameScreen; any other BaseGame throws
		// ClassCastException.
		return new ConsentCheckScreen((MobileGameScreen) game, database);
	}

	@Override
	public TestRideScreen createTestRideScreen(BaseGame game, BaseMatch match, RaceSetup raceSetup)
	{
		return new SelectionScreen(game, match, raceSetup);
	}

	@Override
	public MatchSelectionScreen createQuickGameScreen(BaseGame game, TutorialMatch match)
	{
		return new PlaySelectionScreen(game, match);
	}

	@Override
	public RaceMenuScreen openSessionScreen(BaseGame baseGame, BaseMatch match, RaceSession raceSession)
	{
		return new DragSlotScreen(baseGame, match, raceSession);
	}

	@Override
	public OptionsScreen createOptionsScreen(BaseGame game)
	{
		// The same cast rule as for the loading screen applies here.
		return new AdsSettingsScreen((MobileGameScreen) game);
	}

	//</editor-fold>

	//<editor-fold desc="Properties">

	@Override
	public boolean areArrowsShown()
	{
		// Reads the stored preference on every call, defaulting to true when it is unset.
		return MobilePreferences.getInstance().isShowArrows();
	}

	//</editor-fold>
}

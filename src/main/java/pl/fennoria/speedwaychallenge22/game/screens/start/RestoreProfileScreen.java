/*
 * Loading step that starts loading track assets through the session's weather assets and reports
 * done once they are ready. It then opens either the account screen or the track selection screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import app.game.BaseGame;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.career.SelectTrackScreen;
import pl.fennoria.speedwaychallenge22.game.screens.base.career.account.AccountScreen;

public class RestoreProfileScreen extends LoadingScreen
{
	private final RaceSetup raceSetup;
	private final TutorialMatch tutorialMatch;
	private final boolean tutorial;
	
	public RestoreProfileScreen(BaseGame game, TutorialMatch tutorialMatch, RaceSetup raceSetup, boolean tutorial)
	{
		super(game);
		
		this.raceSetup = raceSetup;
		this.tutorialMatch = tutorialMatch;
		this.tutorial = tutorial;
	}
	
	@Override
	public void startLoading()
	{
		session.getWeatherAssets().loadTracks();
	}
	@Override
	public void goToNextScreen()
	{
		// The tutorial flag picks the account screen; otherwise track selection also receives the
		// race setup, while both screens get the same tutorial match.
		if (tutorial)
		{
			game.showScreen(new AccountScreen(game, tutorialMatch));
		}
		else
		{
			game.showScreen(new SelectTrackScreen(game, tutorialMatch, raceSetup));
		}
	}
	@Override
	public boolean isLoaded()
	{
		return session.getWeatherAssets().isReady();
	}
}

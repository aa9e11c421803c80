/*
 * Loading step that unloads track assets, waits until the session reports sound as ready, and then
 * opens the transport screen with the stored squad rider controller.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import app.game.BaseGame;
import app.match.SquadRiderController;
import pl.fennoria.speedwaychallenge22.game.screens.career.TransportScreen;

public class StatsScreen extends LoadingScreen
{
	private final SquadRiderController controller;
	
	public StatsScreen(BaseGame game, SquadRiderController controller)
	{
		super(game);
		
		this.controller = controller;
	}
	
	@Override
	public void startLoading()
	{
		session.unloadTracks();
	}
	@Override
	public void goToNextScreen()
	{
		game.showScreen(new TransportScreen(game, controller));
	}
	@Override
	public boolean isLoaded()
	{
		// Readiness is judged by the sound state, not by the track unload having finished.
		return session.isSoundReady();
	}
}

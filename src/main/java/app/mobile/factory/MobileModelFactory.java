/*
 * The mobile implementation of GameFactory: players and teams are each wrapped in a new Selector,
 * and every level gets a new MobileControlsSource.
 */
package app.mobile.factory;

import app.game.factory.GameFactory;
import app.rider.ControlsSource;

import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

public class MobileModelFactory implements GameFactory
{
	@Override
	public Selector wrapPlayer(Competitor competitor)
	{
		return new Selector(competitor);
	}

	@Override
	public Selector wrapTeam(Team team)
	{
		return new Selector(team);
	}

	@Override
	public ControlsSource createLevel(int level)
	{
		// The same kind of controls source is returned for every level value, and each call
		// creates a new instance.
		return new MobileControlsSource();
	}
}

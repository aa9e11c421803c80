/*
 * A platform hook that wraps players and teams into selectors and creates the controls source for
 * a given level; TeamMatch uses wrapTeam when it builds its reward.
 */
package app.game.factory;

import app.rider.ControlsSource;

import pl.fennoria.speedwaychallenge22.core.model.common.Selector;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

public interface GameFactory
{
	Selector wrapPlayer(Competitor competitor);

	Selector wrapTeam(Team team);

	ControlsSource createLevel(int level);
}

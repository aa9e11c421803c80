/*
 * An Event that stores a track, rider list, start points, lap count and weather, and builds a new
 * OnlineCompetition from them on each createRace call.
 */
package app.cloudsync;

import java.util.ArrayList;

import app.league.Event;
import app.league.OnlineCompetition;
import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

public class RaceSession extends Event
{
	private Track track;
	private ArrayList<Competitor> riders;
	private float startPoints;
	private int laps;
	private Weather weather;

	public RaceSession(Track track, ArrayList<Competitor> riders, float startPoints, int laps, Weather weather)
	{
		this.track = track;
		// The caller's list is stored as given, not copied, and the same list is passed to every
		// competition created.
		this.riders = riders;
		this.startPoints = startPoints;
		this.laps = laps;
		this.weather = weather;
	}

	public OnlineCompetition createRace(int index)
	{
		OnlineCompetition race = new OnlineCompetition(index, track, riders);
		race.setConditions(startPoints, laps, weather, 1);

		return race;
	}
}

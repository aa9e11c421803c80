/*
 * A thin constructor wrapper that builds a track competitor from race points, rider names,
 * country, index and lane coordinates by handing them to the base class.
 */
package app.challenge;

import pl.fennoria.speedwaychallenge22.core.enums.Country;

public class RiderData extends pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor
{
	public RiderData(int racePoints, String name, String lastname, Country country, int index, float laneX, float laneY, int track)
	{
		super(racePoints, name, lastname, country, index, laneX, laneY);
	}
}

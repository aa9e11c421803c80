/*
 * Turns parallel per-player arrays into a RaceLineup. build makes one RiderEntry per pin, marks
 * the local player's entry, loads the track and wraps the resulting OnlineCompetition. getRace
 * returns null until build has run.
 */
package app.cloudsync;

import java.util.ArrayList;

import app.game.factory.GameFactory;
import app.match.model.CityCatalog;
import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

public class RaceBuilder
{
	private RaceLineup race;
	private GameFactory context;
	private CityCatalog trackLoader;
	private int playerIndex;

	public RaceBuilder(GameFactory context, CityCatalog trackLoader, int playerIndex)
	{
		this.context = context;
		this.trackLoader = trackLoader;
		this.playerIndex = playerIndex;
	}

	public void build(boolean alreadyPaid, String trackName, String playerName, Weather weather, int laps, float startPoints, int[] pinArray, String[] playerNames, int[] playerTeams, String[] playerCountries, int selfPin) throws Exception
	{
		ArrayList<Competitor> players = new ArrayList<>();

		RiderEntry player = null;

		// pinArray sets the count. playerNames, playerTeams and playerCountries must be at least
		// as long, and entry ids start at 1.
		for(int i = 0; i < pinArray.length; i++)
		{
			int pin = pinArray[i];
			String onlineName = playerNames[i];

			RiderEntry arrayIndex = new RiderEntry(i + 1, onlineName, playerTeams[i], playerCountries[i]);

			// Example: pins {7, 3, 9} with playerIndex 9 mark entry 3 ready and, since it is last,
			// finished. With no match, player stays null; with several matches, the last one wins.
			if(pin == playerIndex)
			{
				arrayIndex.markReady();

				if(alreadyPaid) arrayIndex.markPaid();

				if(i == pinArray.length - 1) arrayIndex.markFinished();

				player = arrayIndex;
			}

			players.add(arrayIndex);
		}

		Track track = trackLoader.load(trackName);
		RaceSession race = new RaceSession(track, players, startPoints, laps, weather);
		this.race = new RaceLineup(context, race.createRace(selfPin), playerName, player);
	}

	public RaceLineup getRace()
	{
		return race;
	}
}

package pl.fennoria.speedwaychallenge22.game.screens.trackinfo.entries;

import java.util.ArrayList;

import app.match.model.LineupPreparer;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

/**
 * One line of the season menu's competition list: a race of the current day, shown by its title.
 */
public class ListEntry
{
	private final Race race;

	public static ArrayList<ListEntry> fromRaces(ArrayList<Race> races)
	{
		// One entry per race, in input order.
		ArrayList<ListEntry> entries = new ArrayList<>();
		for (Race race : races)
		{
			entries.add(new ListEntry(race));
		}

		return entries;
	}

	public ListEntry(Race race)
	{
		this.race = race;
	}

	public String getLabel(Translator translator)
	{
		return race.getTitle(translator);
	}

	public boolean matches(Race other)
	{
		return race == other;
	}

	/**
	 * The race when the rider rides in it, else null.
	 */
	public Race findRace(Competitor rider)
	{
		return race.containsRider(rider) ? race : null;
	}

	/**
	 * The race when it is a team meeting that the team takes part in, else null.
	 */
	public Race findRace(Team team)
	{
		if (race instanceof LineupPreparer)
		{
			for (Team t : ((LineupPreparer) race).getTeams())
			{
				if (t == team)
				{
					return race;
				}
			}
		}
		return null;
	}
}

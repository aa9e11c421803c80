/*
 * A race with no valid heats and empty heat and ride callbacks. It stores its riders as given,
 * returns a fresh list of them as the next riders, and keeps a completion flag that only
 * markCompleted sets.
 */
package app.challenge;

import java.util.ArrayList;
import java.util.Arrays;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RaceFormat;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

public class TutorialMatch extends pl.fennoria.speedwaychallenge22.core.model.common.race.Race
{
	//<editor-fold desc="Fields">

	private boolean completed;

	//</editor-fold>

	//<editor-fold desc="Setup">

	public TutorialMatch(RaceFormat format, Track track)
	{
		// Starts from a new GameDate, with false passed as the base race flag.
		super(format, track, new GameDate(), false);
	}

	//</editor-fold>

	//<editor-fold desc="Translated content">

	@Override
	public String getTitle(Translator translator)
	{
		return translator.translate("Tutorial");
	}

	@Override
	public String getRiderLabel(Competitor c)
	{
		// The rider label comes straight from describeRider, with no tutorial-specific text.
		return describeRider(c);
	}

	//</editor-fold>

	//<editor-fold desc="Methods">

	@Override
	public void assignRiders(ArrayList<Competitor> competitors)
	{
		// Replaces the rider array with the list's contents, kept in list order.
		this.riders = competitors.toArray(new Competitor[0]);
	}

	//</editor-fold>

	//<editor-fold desc="Overrides">

	@Override
	public ArrayList<Competitor> getNextRiders()
	{
		// Returns a new list, so callers can change it without touching riders; a null riders
		// array would make Arrays.asList throw.
		ArrayList<Competitor> next = new ArrayList<Competitor>(Arrays.asList(this.riders));
		return next;
	}

	@Override
	public boolean isValidHeat(int number)
	{
		// Every heat number is rejected, whatever its value.
		return false;
	}

	@Override
	protected void onHeatStarted(Heat2 heat) { }

	@Override
	public void onRideStarted(Heat2 heat, RaceStanding player) { }

	@Override
	public void onRideEnded(Heat2 heat, RaceStanding player) { }

	@Override
	public int getRaceType()
	{
		// Every tutorial reports race type code 0.
		return 0;
	}

	public boolean isCompleted()
	{
		// Stays false until markCompleted is called; nothing in this class resets it.
		return this.completed;
	}

	public void markCompleted()
	{
		this.completed = true;
	}

	//</editor-fold>
}

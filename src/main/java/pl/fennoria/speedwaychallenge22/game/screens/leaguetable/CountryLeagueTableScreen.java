/*
 * Standings screen whose rows are the tournaments from the career's relegation store, with an
 * extra column showing each competitor's localized country. The overrides tell the shared base
 * which screens to build for a given year, and a year change rebuilds this same screen type.
 */
package pl.fennoria.speedwaychallenge22.game.screens.leaguetable;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.SeasonRidersScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.CountryStandingsScreen;

public class CountryLeagueTableScreen extends AbstractStandingsScreen {
	public CountryLeagueTableScreen(BaseGame game, SeasonSimulation career, int initialSeasonYear) {
		// The base class gets the relegation store's tournaments as its data set.
		super(game, career, initialSeasonYear, career.getRelegationStore().getTournaments());
	}

	@Override
	protected AbstractStandingsScreen createStandingsScreen(int year) {
		return new CountryLeagueTableScreen(game, career, year);
	}

	@Override
	protected ContractScreenBase createScheduleScreen(int year) {
		return new SeasonRidersScreen(game, career, year);
	}

	@Override
	protected ContractScreenBase createStatisticsScreen(int year) {
		return new CountryStandingsScreen(game, career, year);
	}

	@Override
	protected String getInfoColumnTitle() {
		return localize("Country");
	}

	@Override
	protected String getInfoText(Competitor subject) {
		// The country's enum constant name is used as the localization key.
		return localize(subject.getCountry().name());
	}
}

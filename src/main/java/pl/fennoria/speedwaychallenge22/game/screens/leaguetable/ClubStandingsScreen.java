/*
 * Shows the knockout standings of a HelmetChampionship cup with the rider's Polish club in the
 * info column, and links to that cup's summary and schedule screens.
 */
package pl.fennoria.speedwaychallenge22.game.screens.leaguetable;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.CupTournamentScreen;
import pl.fennoria.speedwaychallenge22.game.screens.standings.TournamentSummaryScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionship;
import app.game.BaseGame;
import app.match.SeasonSimulation;

public class ClubStandingsScreen extends AbstractStandingsScreen {

	/**
	 * The same object passed to the base class, kept with its concrete type so the three factory
	 * methods can hand it on.
	 */
	private final HelmetChampionship cup;

	public ClubStandingsScreen(BaseGame game, SeasonSimulation career, int season, HelmetChampionship cup) {
		super(game, career, season, cup);
		this.cup = cup;
	}

	@Override
	protected AbstractStandingsScreen createStandingsScreen(int season) {
		return new ClubStandingsScreen(game, career, season, cup);
	}

	@Override
	protected ContractScreenBase createStatisticsScreen(int season) {
		return new TournamentSummaryScreen(game, career, season, cup);
	}

	@Override
	protected ContractScreenBase createScheduleScreen(int season) {
		return new CupTournamentScreen(game, career, season, cup);
	}

	@Override
	protected String getInfoColumnTitle() {
		return localize("Club");
	}

	// name of the rider's first club from Poland
	@Override
	protected String getInfoText(Competitor rider) {
		// Only teams that are app.match.model.Team instances are checked. A rider with no entries,
		// or with no such club, shows " - ".
		if (rider.hasEntries()) {
			for (int i = 0; i < rider.getTeamCount(); i++) {
				Team team = rider.getTeam(i);
				if (team instanceof app.match.model.Team) {
					app.match.model.Team club = (app.match.model.Team) team;
					if (club.getClub().getCountry() == Country.Poland) {
						return club.getName();
					}
				}
			}
		}
		return " - ";
	}
	
}

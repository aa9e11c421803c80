package pl.fennoria.speedwaychallenge22.game.screens.standings;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.ClubStandingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.CupTournamentScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionship;

/**
 * Standings for one cup tournament. It is also kept here, typed as HelmetChampionship, so both
 * factories can hand the same tournament to the screen built for the requested year.
 */
public class TournamentSummaryScreen extends StandingsScreen {
    private final HelmetChampionship tournament5;

    public TournamentSummaryScreen(BaseGame game, SeasonSimulation career, int selectedYear, HelmetChampionship tournament5) {
        super(game, career, selectedYear, tournament5, true);
        this.tournament5 = tournament5;
    }

    @Override
    protected ContractScreenBase createCompetitionScreen(int year) {
        return new CupTournamentScreen(game, career, year, tournament5);
    }

    @Override
    protected ContractScreenBase createRaceScreen(int year) {
        return new ClubStandingsScreen(game, career, year, tournament5);
    }

}

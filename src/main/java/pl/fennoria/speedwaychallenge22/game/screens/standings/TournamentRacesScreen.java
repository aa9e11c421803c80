/*
 * Sets up the shared standings screen for a single league Tournament, passing true as the
 * constructor flag, unlike the fixed-division variants that pass false. Its factories produce a
 * LeagueTournamentScreen and a ClubRankingMenu for whatever year the caller asks for.
 */
package pl.fennoria.speedwaychallenge22.game.screens.standings;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.game.screens.career.ContractScreenBase;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.ClubRankingMenu;
import pl.fennoria.speedwaychallenge22.game.screens.career.round.LeagueTournamentScreen;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;

/**
 * Standings for one league tournament. It is also kept here, because
 * both screen factories below need it for the requested year.
 */
public class TournamentRacesScreen extends StandingsScreen {
    private final Tournament tournament4;

    public TournamentRacesScreen(BaseGame game, SeasonSimulation career, int selectedYear, Tournament tournament4) {
        super(game, career, selectedYear, tournament4, true);
        this.tournament4 = tournament4;
    }

    @Override
    protected ContractScreenBase createCompetitionScreen(int year) {
        // Only the year varies between calls; the tournament is the one fixed at construction.
        return new LeagueTournamentScreen(game, career, year, tournament4);
    }

    @Override
    protected ContractScreenBase createRaceScreen(int year) {
        return new ClubRankingMenu(game, career, year, tournament4);
    }

}

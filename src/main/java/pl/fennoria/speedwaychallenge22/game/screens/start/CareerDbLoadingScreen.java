/*
 * Builds the player's career match from a career database. createCompetition receives the loaders
 * prepared by the superclass, loads the garage-related tables for the player's team, and assembles
 * a SquadRiderController. createScreen then hands that controller to the navigator's career
 * screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import com.badlogic.gdx.Screen;

import app.career.load.CompetitorLoader;
import app.career.load.LeagueLoader;
import app.career.load.LeagueTeamLoader;
import app.career.load.LineupLoader;
import app.career.load.RulesLoader;
import app.career.load.TrackLoader;
import app.competition.load.CareerCash;
import app.competition.load.CareerGameManager;
import app.competition.load.CompetitionSession;
import app.competition.load.HelmetChampionshipLoader;
import app.competition.load.JuniorWorldSchedule;
import app.competition.load.LeagueTournamentLoader;
import app.competition.load.PlayoffMatchGenerator;
import app.competition.load.SeasonRiderList;
import app.competition.load.PendingContracts;
import app.competition.load.ChampionshipLoader;
import app.game.BaseGame;
import app.garage.EntryListLoader;
import app.garage.EquipmentLoader;
import app.garage.SkinStore;
import app.garage.SqliteGarage;
import app.garage.SqliteItemList;
import app.garage.SqliteTeam;
import app.garage.UserPlayerRoster;
import app.garage2.Career;
import app.garage2.RosterStore;
import app.match.BaseMatch;
import app.match.SeasonSimulation;
import app.match.SquadRiderController;

import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerLoaders;

public class CareerDbLoadingScreen extends AbstractDbLoadingScreen {
    /**
     * The same database as the superclass's, typed as PlayerCareerDatabase for the garage table
     * accessors.
     */
    private final PlayerCareerDatabase database5;

    public CareerDbLoadingScreen(BaseGame game, PlayerCareerDatabase database) {
        super(game, database);
        this.database5 = database;
    }

    @Override
    protected Screen createScreen(BaseMatch result) {
        // The cast holds because createCompetition always returns a SquadRiderController.
        return game.getNavigator().openCareerScreen(game, database5, (SquadRiderController) result);
    }

    @Override
    protected SeasonSimulation createCompetition(TrackLoader trackLoader, RulesLoader rulesLoader, CompetitorLoader competitorLoader, LeagueLoader leagueLoader, LeagueTeamLoader teamLoader, LineupLoader lineupLoader, PendingContracts standingsLoader, CareerCash careerCash, PlayoffMatchGenerator playoffMatchGenerator, LeagueTournamentLoader tournamentLoader, ChampionshipLoader teamTableLoader, JuniorWorldSchedule newsLoader2, HelmetChampionshipLoader championshipLoader, SeasonRiderList riderList, CareerGameManager unlocker, CareerLoaders competitionLoader2, CompetitionSession settingsLoader2) throws SQLiteGdxException {
        // The competitor loader created for a career database must be a UserPlayerRoster, or this
        // cast throws ClassCastException.
        UserPlayerRoster competitorLoader2 = (UserPlayerRoster) competitorLoader;
        SqliteTeam team = competitorLoader2.getPlayer();

        SqliteItemList itemLoader = database5.getSettingsTablesView();
        EntryListLoader entryLoader = database5.getStatsTablesView();
        EquipmentLoader equipmentLoader = database5.getMatchTables();
        // The career combines the cash entries, the player's team and the loaded season. The
        // garage table receives it together with the team.
        Career career = new Career(careerCash, team, settingsLoader2);
        SqliteGarage garage = database5.getRaceTablesView(team, career);
        SkinStore skinLoader = database5.getNewsTablesView();

        // The entry list must load before equipment and garage, because both are filled from it.
        itemLoader.loadItems(leagueLoader);
        entryLoader.load();
        equipmentLoader.loadEquipment(entryLoader);
        garage.loadGarage(entryLoader);
        skinLoader.loadSkins();

        // The roster store is built from the season's rider list and the game translator for the
        // player's team.
        return new SquadRiderController(trackLoader, rulesLoader, competitorLoader, leagueLoader, teamLoader, lineupLoader, settingsLoader2, standingsLoader, new RosterStore(riderList, game.getTranslator(), team), career, playoffMatchGenerator, tournamentLoader, teamTableLoader, newsLoader2, championshipLoader, unlocker, competitionLoader2, team, itemLoader, equipmentLoader, garage, skinLoader);
    }
}

/*
 * Collects the starting choices for a new team career (country, division, team, ride difficulty
 * and finance difficulty) and hands them to the career database. The select boxes are chained.
 * Choosing a country fills the division box with that club's league teams, and choosing a division
 * fills the team box from that division's schedule. The Create button reads the team and both
 * difficulties and stores them with setTeamCareerInfo. It then switches to a
 * DatabaseCreationScreen at the screen index given to the constructor.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import java.util.List;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.model.Career;
import app.match.model.Club;
import app.match.model.Division;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.GameItemEntry;
import pl.fennoria.speedwaychallenge22.game.sqlite.TeamCareerDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

public class CareerSetupScreen extends BaseScreen
{
    private final int screenIndex;
    private TeamCareerDatabase database;

    public CareerSetupScreen(BaseGame game, Career career, TeamCareerDatabase database, int screenIndex)
    {
        super(game, null);
        this.database = database;
        this.career = career;
        this.screenIndex = screenIndex;

        buildLayout();
    }

    /**
     * Order matters here. The division listener writes into teamSelect, and the country listener
     * writes into divisionSelect. Selecting the default country at the end of addCountrySelect can
     * fire that listener, so both boxes must already exist.
     */
    private void buildLayout()
    {
        addTeamSelect();
        addDivisionSelect();
        addCountrySelect();
        addRideDifficultySelect();
        addFinanceSelect();
        addCreateButton();
    }

    private void addTeamSelect()
    {
        addLabel(localize("StartTeam"), 2);

        teamSelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Team>() {
            @Override
            public String format(Team team)
            {
                return team.getName();
            }
        });

        teamSelect.setBounds(693, 464, 763, 86);
        stage.addActor(teamSelect);
    }

    private void addRideDifficultySelect()
    {
        addLabel(localize("RideDifficulty"), 1);

        rideDifficultySelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Difficulty>() {
            @Override
            public String format(Difficulty item)
            {
                return localize(item.name());
            }
        });

        rideDifficultySelect.setBounds(693, 364, 763, 86);
        rideDifficultySelect.setItems(Difficulty.values());
        // Both difficulty boxes list every Difficulty constant and default to Normal. Each entry
        // is labelled by localizing the constant's name.
        rideDifficultySelect.setSelected(Difficulty.Normal);
        stage.addActor(rideDifficultySelect);
    }

    private void addFinanceSelect()
    {
        addLabel(localize("FinanceDifficulty"), 0);

        financeDifficultySelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Difficulty>() {
            @Override
            public String format(Difficulty item)
            {
                return localize(item.name());
            }
        });

        financeDifficultySelect.setBounds(693, 264, 763, 86);
        financeDifficultySelect.setItems(Difficulty.values());
        financeDifficultySelect.setSelected(Difficulty.Normal);
        stage.addActor(financeDifficultySelect);
    }

    private void addCreateButton()
    {
        ButtonWithText actor = widgets.createSmallButtonWithText(localize("Create"), uiFactory.getPlayButtonStyle());
        actor.setBounds(1517, 49, 239, 145);
        actor.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                layoutContent();
            }
        });
        stage.addActor(actor);
    }

    private void addCountrySelect()
    {
        addLabel(localize("StartCountry"), 4);

        countrySelect = widgets.createDefaultTextAndIconSelectBox();
        countrySelect.setBounds(693, 664, 763, 86);

        countrySelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // The selected entry wraps a Club, and that club's league teams replace whatever
                // division choices the previous country supplied.
                Club club = countrySelect.getSelected().getItem();

                List<LeagueTeam> teamList = club.getLeagueTeams();
                LeagueTeam[] teams = teamList.toArray(new LeagueTeam[0]);
                divisionSelect.setItems(teams);
            }
        });

        // One entry per item of career.getClubs(). The entry order is the order of that list.
        GameItemEntry[] entries = GameItemEntry.createAll(uiFactory, career.getClubs().toArray(new Club[0]));
        countrySelect.setItems(entries);
        // If no club has Country.Poland, findPolishCountry returns null and that null is passed as
        // the selection.
        countrySelect.setSelected(findPolishCountry(entries));

        stage.addActor(countrySelect);
    }

    private static GameItemEntry findPolishCountry(GameItemEntry[] entries)
    {
        // A linear scan returns the first entry whose club country is Poland, following the order
        // of the entries array.
        for (GameItemEntry entry : entries)
            if (entry.getItem().getCountry() == Country.Poland)
                return entry;

        return null;
    }

    private void addDivisionSelect()
    {
        addLabel(localize("StartDivision"), 3);

        divisionSelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Division>() {
            @Override
            public String format(Division division)
            {
                return division.getName();
            }
        });

        divisionSelect.setBounds(693, 564, 763, 86);

        divisionSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                Division division = divisionSelect.getSelected();
                // The team list comes from the selected division's schedule for one fixed season
                // value, so switching division replaces all team choices.
                StageSchedule schedule = division.getSchedule(2022);
                teamSelect.setItems(schedule.getTeams());
            }
        });

        stage.addActor(divisionSelect);
    }

    private void addLabel(String text, int rowIndex)
    {
        Actor actor = widgets.createLargeAlignedLabel(text + ":", Align.right);
        // Rows stack upward, 100 pixels apart from y=264. Row 0 (finance) is at 264, 1 (ride) at
        // 364, 2 (team) at 464, 3 (division) at 564 and 4 (country) at 664, matching the y of each
        // select box so label and box line up.
        actor.setBounds(243, 264 + rowIndex * 100, 400, 100);
        stage.addActor(actor);
    }

    /**
     * Here this acts as the Create action: the Create button's touchUp calls it after the player
     * has made the selections.
     */
    @Override
    public void layoutContent()
    {
        Team team = teamSelect.getSelected();
        Difficulty rideDifficulty = rideDifficultySelect.getSelected();
        Difficulty financeDifficulty = financeDifficultySelect.getSelected();

        database.setTeamCareerInfo(team, rideDifficulty, financeDifficulty);

        // The database now carries the chosen team and both difficulties, and the new screen
        // receives that database. switchScreen uses the index passed into this screen.
        BaseScreen screen = new DatabaseCreationScreen(game, database);
        switchScreen(screen, screenIndex);
    }

    private Career career;
    private TextAndIconSelectBox<GameItemEntry> countrySelect;
    private OneSideExpandSelectBox<Division> divisionSelect;
    private OneSideExpandSelectBox<Team> teamSelect;
    private OneSideExpandSelectBox<Difficulty> rideDifficultySelect;
    private OneSideExpandSelectBox<Difficulty> financeDifficultySelect;

}

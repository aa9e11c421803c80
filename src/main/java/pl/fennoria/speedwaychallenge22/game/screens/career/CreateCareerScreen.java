/*
 * Builds the form for starting a new career: first and last name, birth country, starting
 * division, starting team, ride difficulty and finance difficulty, each shown with a label on its
 * own row. The country and division listeners write into the division and team boxes, so
 * buildFields creates the team box first, then division, then country. When the country changes,
 * the division box switches to the club for that country's league. When the division changes, the
 * team list is refilled. The create button runs layoutContent, which checks the names, works out
 * the rider's start level and birth year from ride difficulty, and stores the rider and both
 * difficulties in the database. It then moves to DatabaseCreationScreen with the save slot.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.garage2.rider.RiderRef;
import app.match.TutorialMatch;
import app.match.model.Club;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.CountryItem;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.GameItemEntry;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;

public class CreateCareerScreen extends BaseScreen {

    private TextField firstNameField;
    private TextField lastNameField;
    private TextAndIconSelectBox<CountryItem> countrySelect;
    private OneSideExpandSelectBox<Difficulty> rideDifficultySelect;
    private OneSideExpandSelectBox<Difficulty> financeDifficultySelect;
    private TextAndIconSelectBox<GameItemEntry> divisionSelect;
    private OneSideExpandSelectBox<pl.fennoria.speedwaychallenge22.core.model.common.Team> teamSelect;

    /**
     * Save slot handed on to switchScreen when the career is created.
     */
    private final int slot;
    private TutorialMatch career;

    private PlayerCareerDatabase database;

    public CreateCareerScreen(BaseGame game, TutorialMatch career, PlayerCareerDatabase database, int slot) {
        super(game, career);

        this.slot = slot;
        this.career = career;
        this.database = database;

        buildFields();
    }

    /**
     * Places a right-aligned label left of the form box for the given row; y is 264 + 100 * row,
     * so row 4 gives 664, the same y as the country box.
     */
    private void addFormRow(String text, int row) {
        Actor label = widgets.createLargeAlignedLabel(text + ":", Align.right);
        label.setBounds(243, 264 + 100 * row, 400, 100);

        stage.addActor(label);
    }

    private void buildCountryField() {
        addFormRow(localize("BirthCountry"), 4);

        countrySelect = widgets.createDefaultTextAndIconSelectBox();
        countrySelect.setMaxListCount(10);
        countrySelect.setBounds(693, 664, 763, 86);
        countrySelect.setItems(CountryItem.createAll(uiFactory));
        countrySelect.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The birth country is first mapped to a league country, so a Latvian birth picks
                // Poland's club and a Danish one picks Sweden's.
                Country countryType = toMainCountry(countrySelect.getSelected().getCountry());
                Club club = career.getSchedule().getClub(countryType);

                // findDivisionItem returns null when no entry holds that exact Club object;
                // entries are compared by reference.
                divisionSelect.setSelected(findDivisionItem(club));
            }
        });
        // Poland is the default birth country, so its club's division is the one selected when the
        // form opens.
        countrySelect.setSelected(findCountryItem(Country.Poland));

        stage.addActor(countrySelect);
    }

    private void buildFinanceDifficultyField() {
        addFormRow(localize("FinanceDifficulty"), 0);

        financeDifficultySelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Difficulty>() {
            @Override
            public String format(Difficulty object) {
                return localize(object.name());
            }
        });
        financeDifficultySelect.setBounds(693, 264, 763, 86);
        financeDifficultySelect.setItems(Difficulty.values());
        financeDifficultySelect.setSelected(Difficulty.Normal);

        stage.addActor(financeDifficultySelect);
    }

    private void buildFirstNameField() {
        addFormRow(localize("FirstName"), 6);

        firstNameField = widgets.createDefaultTextField("");
        firstNameField.setBounds(693, 864, 763, 86);
        firstNameField.setMaxLength(14);

        stage.addActor(firstNameField);
    }

    private void buildLastNameField() {
        addFormRow(localize("LastName"), 5);

        lastNameField = widgets.createDefaultTextField("");
        lastNameField.setBounds(693, 764, 763, 86);
        lastNameField.setMaxLength(19);

        stage.addActor(lastNameField);
    }

    private void buildDivisionField() {
        addFormRow(localize("StartDivision"), 3);

        divisionSelect = widgets.createDefaultTextAndIconSelectBox();
        divisionSelect.setBounds(693, 564, 763, 86);
        divisionSelect.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Starting teams always come from the 2022 season of the selected club's lowest
                // senior league (levels run from 1 at the top).
                Club club = divisionSelect.getSelected().getItem();
                // The league number passed in is the league count itself, so the last league of
                // the club is used.
                Team[] teams = club.getLeague(club.getLeagues().size()).getSeason(2022).getTeams();
                teamSelect.setItems(teams);
                // Daugavpils is never preselected as the starting team
                if (teams[0].getFullName().contains("Daugavpils")) {
                    teamSelect.setSelectedIndex(1);
                } else {
                    teamSelect.setSelectedIndex(0);
                }
            }
        });
        // Division entries follow the schedule's club order; index 0 is only a first choice,
        // because buildCountryField runs later and reselects from the country.
        Club[] clubs = career.getSchedule().getClubs().toArray(new Club[0]);
        divisionSelect.setItems(GameItemEntry.createAll(uiFactory, clubs));
        divisionSelect.setSelectedIndex(0);

        stage.addActor(divisionSelect);
    }

    private void buildCreateButton() {
        ButtonWithText buttonWithText = widgets.createSmallButtonWithText(localize("Create"), uiFactory.getPlayButtonStyle());
        buttonWithText.setBounds(1517, 49, 239, 145);
        buttonWithText.addListener(new EnabledClickListener() {

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Here layoutContent does the create-and-submit work rather than layout, so each
                // press that passes its checks saves a career.
                super.touchUp(event, x, y, pointer, button);
                layoutContent();
            }
        });

        stage.addActor(buttonWithText);
    }

    private void buildRideDifficultyField() {
        addFormRow(localize("RideDifficulty"), 1);

        rideDifficultySelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Difficulty>() {
            @Override
            public String format(Difficulty object) {
                return localize(object.name());
            }
        });
        rideDifficultySelect.setBounds(693, 364, 763, 86);
        rideDifficultySelect.setItems(Difficulty.values());
        rideDifficultySelect.setSelected(Difficulty.Normal);

        stage.addActor(rideDifficultySelect);
    }

    private void buildTeamField() {
        addFormRow(localize("StartTeam"), 2);

        teamSelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<pl.fennoria.speedwaychallenge22.core.model.common.Team>() {
            @Override
            public String format(pl.fennoria.speedwaychallenge22.core.model.common.Team team) {
                return team.getFullName();
            }
        });
        teamSelect.setMaxListCount(6);
        teamSelect.setBounds(693, 464, 763, 86);

        stage.addActor(teamSelect);
    }

    // Maps a birth country to the country whose league the career starts in.
    private static Country toMainCountry(Country country) {
        // Any country not listed, such as one added later to Country, falls out of the switch to
        // GreatBritain below.
        switch (country) {
            case Latvia:
            case Poland:
                return Country.Poland;
            case Russia:
            case Australia:
            case GreatBritain:
                return Country.GreatBritain;
            case Sweden:
            case Denmark:
            case Germany:
            case CzechRepublic:
                return Country.Sweden;
        }
        return Country.GreatBritain;
    }

    /**
     * Compares countries by identity and returns null when no list item matches.
     */
    private CountryItem findCountryItem(Country country) {
        for (CountryItem item : countrySelect.getItems()) {
            if (item.getCountry() == country) {
                return item;
            }
        }
        return null;
    }

    private GameItemEntry findDivisionItem(Club club) {
        for (GameItemEntry item : divisionSelect.getItems()) {
            if (item.getItem() == club) {
                return item;
            }
        }
        return null;
    }

    private void buildFields() {
        buildFirstNameField();
        buildLastNameField();
        buildTeamField();
        buildDivisionField();
        buildCountryField();
        buildRideDifficultyField();
        buildFinanceDifficultyField();
        buildCreateButton();
    }

    @Override
    public void layoutContent() {

        String firstName = firstNameField.getText().trim();
        String lastName = lastNameField.getText().trim();

        // Names are trimmed first, so a name of only spaces counts as empty; the press then does
        // nothing and nothing is saved.
        if (firstName.length() == 0 || lastName.length() == 0) {
            return;
        }

        Difficulty difficulty = rideDifficultySelect.getSelected();

        float level;
        int age = 16;
        // Normal gives level 0.2 at age 17 and Hard gives 0.2 at age 18; any other difficulty
        // takes the default branch, level 0.4 at age 16.
        switch (difficulty) {
            default:
                level = 0.4f;
                break;
            case Normal:
                level = 0.2f;
                age = 17;
                break;
            case Hard:
                level = 0.2f;
                age = 18;
                break;
        }

        // The birth year counts back from the 2022 season, so Hard gives 2022 - 18 = 2004.
        Integer year = (2022 - age);
        Country country = countrySelect.getSelected().getCountry();

        Difficulty balance = financeDifficultySelect.getSelected();

        // The box's items are the app.match Team objects set by the division listener, so the
        // selection is cast back to that type.
        Team team = (Team) teamSelect.getSelected();

        // The rider's home track comes from the chosen starting team.
        RiderRef player = new RiderRef(0, firstName, lastName, country, year, level, 0, team.getHomeTrack(), team);

        // The ride difficulty chooses the start level and age above, and it is also stored next to
        // the finance setting.
        database.setCareerInfo(player, difficulty, balance);

        switchScreen(new DatabaseCreationScreen(game, database), slot);
    }
}

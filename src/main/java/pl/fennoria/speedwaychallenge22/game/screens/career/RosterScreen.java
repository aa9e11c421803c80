/*
 * Builds a filterable, sortable list of riders for the current career season. Filter check boxes
 * and two select boxes sit along the bottom, and a header row with clickable sort labels sits
 * above a scrolling rider table. Any filter or sort change calls reload, which swaps in a new
 * RosterScreen built from the current widget state instead of updating rows in place. The
 * constructor lays out the widgets, and rows are filled only on the first show, so the filters,
 * ridersTable and rowListener exist before createCell reads them. Clicking a rider's info icon
 * pushes a game screen for that rider, while Transfers replaces this screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.game.BaseGame;
import app.archive.NumberFormatter;
import app.match.SeasonSimulation;
import app.match.model.Club;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.CountryItem;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.GameItemEntry;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class RosterScreen extends ContractScreenBase
{
  /**
   * Career season year, read once in the constructor and used both for filtering and for each
   * rider's age.
   */
  protected int season;
  private CheckBox seniorsBox;
  private CheckBox juniorsBox;
  private CheckBox u24Box;
  private CheckBox retiredBox;
  private CheckBox nationalityBox;
  private CheckBox freeAgentsBox;
  private TextAndIconSelectBox<CountryItem> nationalitySelect;
  private TextAndIconSelectBox<GameItemEntry> teamSelect;
  private Label nameHeader;
  private Label skillHeader;
  private Label ageHeader;
  private Label countLabel;
  /**
   * Shared by the info icon in every row; it is created in buildHeader, so buildHeader must run
   * before fillRows.
   */
  private EnabledClickListener rowListener;

  private Table ridersTable;
  /**
   * Holds the same comparator instances stored on the header labels, which is what lets
   * updateHeaderColors match them by identity.
   */
  private Comparator<Competitor> sortOrder;
  /**
   * Guards show so rows are filled once per instance; a filter change builds a new instance rather
   * than refilling this one.
   */
  private boolean needsLoad = true;

  public RosterScreen(BaseGame game, SeasonSimulation career)
  {
    // Defaults: seniors, juniors and U24 checked; nationality, free agents and retired unchecked;
    // no preset nation or club; sorted by reverse progress.
    this(game, career, true, true, false, null, false, null, Competitor.byReverseProgress, false, true);
  }

  private CheckBox createCheckBox(int x, int y, boolean checked)
  {
    CheckBox checkBox = widgets.createCheckBoxWithSize("", 100, 100);
    checkBox.setPosition(x, y);
    checkBox.setChecked(checked);
    // The initial state is set before the listener is attached, so building the screen does not
    // fire reload and replace itself again.
    checkBox.addListener(new ChangeListener()
    {
      @Override
      public void changed(ChangeEvent event, Actor actor)
      {
        reload();
      }
    });
    stage.addActor(checkBox);

    return checkBox;
  }

  private void addFilters(boolean seniors, boolean juniors, boolean nationality, Country sel_nation, boolean freeAgents, Club team, boolean retired, boolean u24)
  {
    Label label;

    seniorsBox = createCheckBox(100, 120, seniors);
    label = widgets.createLargeColoredLabel(localize("Seniors"), WidgetFactory.ACCENT);
    label.setPosition(220, 140);
    stage.addActor(label);

    juniorsBox = createCheckBox(450, 120, juniors);
    label = widgets.createLargeColoredLabel(localize("Juniors"), WidgetFactory.ACCENT);
    label.setPosition(570, 140);
    stage.addActor(label);

    retiredBox = createCheckBox(100, 10, retired);
    label = widgets.createLargeColoredLabel(localize("Retired"), WidgetFactory.ACCENT);
    label.setEllipsis(true);
    label.setBounds(220, 30, 200, 50);
    stage.addActor(label);

    u24Box = createCheckBox(450, 10, u24);
    label = widgets.createLargeColoredLabel(localize("U24"), WidgetFactory.ACCENT);
    label.setPosition(570, 30);
    stage.addActor(label);

    Country playerCountry = career.getPlayerCountry();

    nationalityBox = createCheckBox(1210, 120, nationality);
    label = widgets.createLargeColoredAlignedLabel(localize("Nationality"), WidgetFactory.ACCENT, Align.right);
    label.setBounds(800, 120, 380, 100);
    stage.addActor(label);

    nationalitySelect = widgets.createDefaultTextAndIconSelectBox();
    nationalitySelect.setBounds(815, 10, 500, 100);
    CountryItem[] countries = CountryItem.createAll(uiFactory);
    nationalitySelect.setItems(countries);
    // An explicit nation wins, otherwise the player's country is preselected; both happen before
    // the listener below exists, so neither triggers a rebuild.
    if (sel_nation != null)
      selectNationality(sel_nation);
    else if (playerCountry != null)
      selectNationality(playerCountry);

    nationalitySelect.addListener(new ChangeListener()
    {
      @Override
      public void changed(ChangeEvent event, Actor actor)
      {
        // The chosen nation only affects the list while the nationality filter is on, so changes
        // made while it is off skip the rebuild.
        if (nationalityBox.isChecked())
          reload();
      }
    });
    stage.addActor(nationalitySelect);

    freeAgentsBox = createCheckBox(1760, 120, freeAgents);
    label = widgets.createLargeColoredAlignedLabel(localize("FreeAgents"), WidgetFactory.ACCENT, Align.right);
    label.setBounds(1350, 120, 380, 100);
    stage.addActor(label);

    teamSelect = widgets.createDefaultTextAndIconSelectBox();
    teamSelect.setBounds(1365, 10, 500, 100);
    GameItemEntry[] clubs = GameItemEntry.createAll(uiFactory, career.getSchedule().getClubs().toArray(new Club[0]));
    teamSelect.setItems(clubs);
    if (team != null)
      selectTeam(team);
    else if (playerCountry != null)
      selectTeamByCountry(playerCountry);

    // Always rebuilds, because both the team column and the free-agent filter read the selected
    // club.
    teamSelect.addListener(new ChangeListener()
    {
      @Override
      public void changed(ChangeEvent event, Actor actor)
      {
        reload();
      }
    });
    stage.addActor(teamSelect);
  }

  private void buildHeader()
  {
    Actor window = widgets.createDefaultWindow("");
    // The window is only a backdrop; disabling touch keeps it from taking input.
    window.setTouchable(Touchable.disabled);
    window.setBounds(100, 240, 1740, 710);
    stage.addActor(window);

    ClickListener clickListener = new ClickListener()
    {
      @Override
      public void clicked(InputEvent event, float x, float y)
      {
        // Each sortable header carries its comparator as its user object, so this one listener
        // serves all three and the cast relies on that.
        sortOrder = (Comparator<Competitor>) event.getListenerActor().getUserObject();
        reload();
      }
    };

    Label pos = widgets.createLargeColoredLabel(localize("Team"), WidgetFactory.WHITE);
    ageHeader = widgets.createLargeColoredLabel(localize("Age"), WidgetFactory.WHITE);
    // The age header sorts with byNumber.
    ageHeader.setUserObject(Competitor.byNumber);
    ageHeader.addListener(clickListener);

    nameHeader = widgets.createLargeColoredLabel(localize("Name"), WidgetFactory.WHITE);
    nameHeader.setUserObject(Competitor.byName);
    nameHeader.addListener(clickListener);

    skillHeader = widgets.createLargeColoredLabel(localize("Skill"), WidgetFactory.WHITE);
    skillHeader.setUserObject(Competitor.byReverseProgress);
    skillHeader.addListener(clickListener);

    countLabel = widgets.createLargeColoredLabel("", WidgetFactory.WHITE);

    // Shares the rider table's column defaults so the labels line up: count, two empty icon
    // columns, name, team, age, skill.
    Table table = createRowTable();
    table.row().height(60);
    table.add(countLabel);
    table.add();
    table.add();
    table.add(nameHeader);
    table.add(pos);
    table.add(ageHeader);
    table.add(skillHeader);
    table.row().height(10);
    // The dashed gold label spans every column as a separator line.
    table.add(widgets.createNormalColoredAlignedLabel("--------------------------------------------------------------------------------------------------------------", WidgetFactory.GOLD, Align.center)).colspan
        (table.getColumns()).padLeft(30);

    ridersTable = createRowTable();

    ScrollPane ridersScroll = widgets.createTransparentScrollPane(ridersTable);
    // Horizontal scrolling is off and vertical is on; the scroll bars stay visible instead of
    // fading.
    ridersScroll.setScrollingDisabled(true, false);
    ridersScroll.setFadeScrollBars(false);

    Table bounds = new Table();
    bounds.top();
    bounds.row().height(100);
    bounds.add(table);
    bounds.row().padBottom(20);
    bounds.add(ridersScroll);
    // The layout table takes the window's bounds so the header and list sit inside it.
    bounds.setBounds(window.getX(), window.getY(), window.getWidth(), window.getHeight());
    stage.addActor(bounds);

    rowListener = new EnabledClickListener()
    {
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        // Runs the base handling first, then opens a game screen for the rider stored on the
        // clicked icon; pushScreen keeps this screen underneath.
        super.touchUp(event, x, y, pointer, button);
        Competitor rider = (Competitor) event.getListenerActor().getUserObject();
        pushScreen(game.getNavigator().createGameScreen(game, career, rider));
      }
    };
  }

  private void addRidersLabel()
  {
    Label label = widgets.createNormalColoredLabel(localize("Riders"), WidgetFactory.PALE_TEXT);
    label.setAlignment(Align.center);
    label.setBounds(124, 970, 250, 100);
    label.setEllipsis(true);
    stage.addActor(label);
  }

  private Table createRowTable()
  {
    Table table = new Table();
    // Seven columns, 0 to 6, whose widths and padding are shared by the header and the rider rows.
    table.columnDefaults(0).width(50).padRight(10).padLeft(20);
    table.columnDefaults(1).width(50).padRight(10);
    table.columnDefaults(2).width(50).padRight(10);
    table.columnDefaults(3).width(600).padRight(10);
    table.columnDefaults(4).width(400).padRight(20);
    table.columnDefaults(5).width(85).padRight(130);
    table.columnDefaults(6).width(250).padRight(20);
    return table;
  }

  private void addTransfersButton()
  {
    Actor button = widgets.createDefaultTextButton(localize("Transfers"));
    button.setBounds(384, 970, 250, 100);
    button.addListener(new EnabledClickListener()
    {
      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button)
      {
        super.touchUp(event, x, y, pointer, button);
        // Replaces this screen instead of pushing onto it.
        replaceScreen(new RidersListPanel(game, career));
      }
    });
    stage.addActor(button);
  }

  // Column 0 stays empty; the other columns follow the header order.
  private Actor createCell(Competitor rider, int column)
  {
    switch (column)
    {
      case 1:
      {
        // The rider is stored as the icon's user object so that rowListener can read it back on
        // touch.
        Actor flag = assets.infoIcon();
        flag.setUserObject(rider);
        flag.addListener(rowListener);
        return flag;
      }
      case 2:
        return uiFactory.getFlag(rider.getCountry());
      case 3:
      {
        Color riderColor = WidgetFactory.WHITE;
        // The name turns red when isOnSegment returns true for a copy of the career settings.
        if (rider.isOnSegment(career.copySettings()))
          riderColor = Color.RED;
        return widgets.createNormalColoredLabel(rider.getName(), riderColor);
      }
      case 4:
      {
        // Reads the currently selected club, which is why a club change rebuilds the screen to
        // refresh this column.
        Club sel_team = teamSelect.getSelected().getItem();
        // Shows the name of the rider's team in the selected club, or "-" if there is none.
        Team riderTeam = career.findRiderTeamInDivision(rider, sel_team);
        String teamName = riderTeam != null ? riderTeam.getDisplayName() : "-";
        return widgets.createNormalColoredLabel(teamName, WidgetFactory.WHITE);
      }
      case 6:
      {
        // Retired riders show "-"; otherwise progress is scaled and rounded, e.g. 0.873 becomes
        // 87.3, then 87, before formatting and the % sign.
        String prog = !rider.isRetired() ? NumberFormatter.formatDecimal(Math.round(rider.getProgress() * 100f), 3, 0) + "%" : "-";
        return widgets.createNormalColoredLabel(prog, WidgetFactory.WHITE);
      }
      case 5:
      {
        // Age is computed for the screen's season; retired riders show "-".
        String age = !rider.isRetired() ? Integer.toString(rider.getAge(season)) : "-";
        return widgets.createNormalColoredAlignedLabel(age, WidgetFactory.WHITE, Align.center);
      }
    }
    // Any column not handled above, column 0 included, gets null.
    return null;
  }

  private ArrayList<Competitor> getFilteredRiders()
  {
    // Passes null for the nation while the nationality box is unchecked, even though a country is
    // still selected.
    Country sel_nation = nationalityBox.isChecked() ? nationalitySelect.getSelected().getCountry() : null;
    ArrayList<Competitor> riderList = career.getMatchSettings().filter(season, seniorsBox.isChecked(), juniorsBox.isChecked(), sel_nation, retiredBox.isChecked(), u24Box.isChecked());
    // Free agents narrows the list to riders also returned by getFreeRiders for the selected
    // club's country and season; retainAll keeps the filtered order.
    if (freeAgentsBox.isChecked())
      riderList.retainAll(career.getMatchSettings().getFreeRiders(teamSelect.getSelected().getItem().getCountry(), season));
    return riderList;
  }

  private void build(boolean seniors, boolean juniors, boolean nationality, Country sel_nation, boolean freeAgents, Club team, boolean retired, boolean u24)
  {
    // Order matters: addFilters creates the widgets getFilteredRiders reads, and buildHeader
    // creates ridersTable and rowListener.
    addFilters(seniors, juniors, nationality, sel_nation, freeAgents, team, retired, u24);
    addTransfersButton();
    addRidersLabel();
    buildHeader();
  }

  private void updateHeaderColors()
  {
    ageHeader.setColor(WidgetFactory.WHITE);
    nameHeader.setColor(WidgetFactory.WHITE);
    skillHeader.setColor(WidgetFactory.WHITE);
    // Compares by identity against the shared comparator constants; an order matching none of them
    // leaves all headers white.
    if (sortOrder == Competitor.byNumber)
      ageHeader.setColor(WidgetFactory.GOLD);
    else if (sortOrder == Competitor.byName)
      nameHeader.setColor(WidgetFactory.GOLD);
    else if (sortOrder == Competitor.byReverseProgress)
      skillHeader.setColor(WidgetFactory.GOLD);

    // The count comes from ridersTable's row count, so this must run after fillRows.
    int riderCount = ridersTable.getRows();
    countLabel.setText(Integer.toString(riderCount));
  }

  private void fillRows()
  {
    ArrayList<Competitor> riderList = getFilteredRiders();
    // Sorts the fresh list in place with the current comparator.
    Collections.sort(riderList, sortOrder);

    ridersTable.clear();
    for (int i = 0; i < riderList.size(); i++)
    {
      Competitor rider = riderList.get(i);
      ridersTable.add(createCell(rider, 0)).height(50);
      ridersTable.add(createCell(rider, 1)).height(50);
      // The flag cell is shorter than the icon cells beside it.
      ridersTable.add(createCell(rider, 2)).height(42);
      ridersTable.add(createCell(rider, 3));
      // Widens the team cell beyond the column default of 400.
      ridersTable.add(createCell(rider, 4)).width(420);
      ridersTable.add(createCell(rider, 5));
      ridersTable.add(createCell(rider, 6));
      // Ends each rider's row so the next rider starts on a new line.
      ridersTable.row().height(60);
    }
  }

  private void reload()
  {
    // Captures every widget's current state so the new screen starts with the same filters,
    // selections and sort order.
    boolean seniors = seniorsBox.isChecked();
    boolean juniors = juniorsBox.isChecked();
    boolean nationality = nationalityBox.isChecked();
    Country sel_nation = nationalitySelect.getSelected().getCountry();
    boolean freeAgents = freeAgentsBox.isChecked();
    Club team = teamSelect.getSelected().getItem();
    boolean retired = retiredBox.isChecked();
    boolean u24 = u24Box.isChecked();

    // Replaces rather than pushes, so repeated filter changes do not stack screens.
    replaceScreen(new RosterScreen(game, career, seniors, juniors, nationality, sel_nation, freeAgents, team, sortOrder, retired, u24));
  }

  /**
   * Selects the first club in list order whose country matches; if none matches, the selection is
   * left unchanged.
   */
  private void selectTeamByCountry(Country country)
  {
    for (GameItemEntry entry : teamSelect.getItems())
    {
      Club team = entry.getItem();
      if (team.getCountry() == country)
      {
        teamSelect.setSelected(entry);
        break;
      }
    }
  }

  private void selectTeam(Club sel_team)
  {
    for (GameItemEntry entry : teamSelect.getItems())
    {
      Club team = entry.getItem();
      // Matches by reference, so only the same Club instance from the schedule is selected.
      if (team == sel_team)
      {
        teamSelect.setSelected(entry);
        break;
      }
    }
  }

  private void selectNationality(Country nationality)
  {
    for (CountryItem entry : nationalitySelect.getItems())
    {
      Country country = entry.getCountry();
      // Countries are compared by reference; with no match the current selection stays.
      if (country == nationality)
      {
        nationalitySelect.setSelected(entry);
        break;
      }
    }
  }

  @Override
  public void show()
  {
    super.show();

    // Later shows of the same instance keep their existing rows and header colors.
    if (needsLoad)
    {
      fillRows();
      updateHeaderColors();
      needsLoad = false;
    }
  }

  private RosterScreen(BaseGame game, SeasonSimulation career, boolean seniors, boolean juniors, boolean nationality, Country sel_nation, boolean freeAgents, Club team, Comparator<Competitor>
      sortOrder, boolean retired, boolean u24)
  {
    super(game, career, "", true);
    // Set before build and before show, where fillRows reads it for filtering and ages.
    season = career.getSeasonYear();

    // Stored before build so the first show sorts and highlights with it.
    this.sortOrder = sortOrder;

    build(seniors, juniors, nationality, sel_nation, freeAgents, team, retired, u24);
  }
}

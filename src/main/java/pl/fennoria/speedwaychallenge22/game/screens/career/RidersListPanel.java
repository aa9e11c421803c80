/*
 * Career screen that lists the transfers of one season. A season select box, a club select box
 * built from the schedule's clubs and a checkbox that turns the club filter on each call
 * refreshRiders when changed, and show calls it too. refreshRiders fetches the season's transfers
 * from the division and, when filtering is on, removes those not tied to the selected club. It
 * then sorts them by date and rebuilds the six-column table, with the header showing how many
 * remain. One shared listener opens a rider's game screen from each row's info icon, and the
 * Riders button replaces this screen with the roster screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextAndIconSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.Club;
import app.match.model.Transfer;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.GameItemEntry;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class RidersListPanel extends ContractScreenBase {
    private OneSideExpandSelectBox<Integer> seasonSelectBox;
    private CheckBox filterCheckBox;
    private TextAndIconSelectBox<GameItemEntry> countrySelectBox;
    private Table ridersTable;
    private Label countLabel;
    /**
     * A single listener serves every info icon; it reads the rider from the clicked icon's user
     * object, so it holds no per-row state.
     */
    private EnabledClickListener rowClickListener;

    public RidersListPanel(BaseGame game, SeasonSimulation career) {
        super(game, career, "", true);
        setupLayout();
    }

    private void setupLayout() {
        // The filter and season controls are built before addRidersTableHeader creates
        // ridersTable, countLabel and rowClickListener, which refreshRiders needs. This order
        // works because every change listener is attached after its control's initial value is
        // set, so nothing refreshes during setup. The table stays empty until show runs.
        addLeagueFilter();
        addSeasonSelect();

        addRidersTableHeader();
        addTransfersButton();
        addTransfersLabel();
    }

    private CheckBox createCheckBox(int x, int y, boolean checked){
        // The checked state is set before the listener is attached, so the initial value does not
        // trigger a refresh.
        CheckBox checkBox = widgets.createCheckBoxWithSize("", 100, 100);
        checkBox.setPosition(x, y);
        checkBox.setChecked(checked);
        checkBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshRiders();
            }
        });

        stage.addActor(checkBox);

        return checkBox;

    }

    private void addLeagueFilter(){
        filterCheckBox = createCheckBox(270, 50, false);
        Actor titleLabel = widgets.createLargeColoredAlignedLabel(localize("League"), WidgetFactory.ACCENT, Align.right);
        titleLabel.setBounds(50, 50, 200, 100);
        stage.addActor(titleLabel);


        countrySelectBox = widgets.createDefaultTextAndIconSelectBox();
        countrySelectBox.setBounds(400, 50, 500, 100);
        // Each entry wraps one club from the career schedule; getItem on the selected entry yields
        // the Club that the filter compares against.
        GameItemEntry[] items = GameItemEntry.createAll(uiFactory, career.getSchedule().getClubs().toArray(new Club[0]));
        countrySelectBox.setItems(items);

        Country country = career.getPlayerCountry();
        // Preselects the first club whose country equals the player's. With a null country or no
        // match, the box keeps its default selection.
        if(country != null) {
            for (GameItemEntry item : countrySelectBox.getItems()) {
                if(item.getItem().getCountry() == country) {
                    countrySelectBox.setSelected(item);
                    break;
                }
            }
        }

        countrySelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshRiders();
            }
        });

        stage.addActor(countrySelectBox);
    }

    private void addRidersTableHeader() {
        Actor window = widgets.createDefaultWindow("");
        window.setTouchable(Touchable.disabled);
        window.setBounds(100, 240, 1740, 710);
        stage.addActor(window);

        Label nameLabel = widgets.createLargeColoredLabel(localize("Name"), WidgetFactory.WHITE);
        Label teamLabel = widgets.createLargeColoredLabel(localize("Team"), WidgetFactory.WHITE);
        Label dateLabel = widgets.createLargeColoredLabel(localize("Date"), WidgetFactory.WHITE);
        countLabel = widgets.createLargeColoredLabel("", WidgetFactory.WHITE);

        Table header = createRidersColumns();
        // In the header, column 0 holds the transfer count, columns 1 and 2 stay blank above the
        // empty and flag cells, and columns 3 to 5 title the name, teams and date.
        header.row().height(60);
        header.add(countLabel);
        header.add();
        header.add();
        header.add(nameLabel);
        header.add(teamLabel);
        header.add(dateLabel);

        header.row().height(10f);
        header.add(widgets.createNormalColoredAlignedLabel("--------------------------------------------------------------------------------------------------------------", WidgetFactory.GOLD, Align.center))
                .colspan(header.getColumns()).padLeft(30f);

        // The body uses the same column widths as the header so its rows line up beneath it, and
        // only the body scrolls, vertically.
        ridersTable = createRidersColumns();
        ScrollPane scrollPane = widgets.createTransparentScrollPane(ridersTable);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        Table contentTable = new Table();
        contentTable.top();
        contentTable.row().height(100f);
        contentTable.add(header);
        contentTable.row().padBottom(20f);
        contentTable.add(scrollPane);

        contentTable.setBounds(window.getX(), window.getY(), window.getWidth(), window.getHeight());

        stage.addActor(contentTable);

        rowClickListener = new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // The rider is the user object that createCell stored on the info icon.
                Competitor rider = (Competitor) event.getListenerActor().getUserObject();

                pushScreen(game.getNavigator().createGameScreen(game, career, rider));
            }
        };
    }

    private void addTransfersButton() {
        TextButton ridersButton = widgets.createDefaultTextButton(localizer.translate("Riders"));
        ridersButton.setBounds(124, 970, 250, 100);
        ridersButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                replaceScreen(new RosterScreen(game, career));
            }
        });
        stage.addActor(ridersButton);
    }

    private Table createRidersColumns(){
        Table table = new Table();
        // The columns are info icon, blank, flag, name, teams and date; their widths sum to
        // 50+50+50+550+550+250 = 1500 before padding.
        table.columnDefaults(0).width(50).padRight(10f).padLeft(20f);
        table.columnDefaults(1).width(50).padRight(10f);
        table.columnDefaults(2).width(50).padRight(10);
        table.columnDefaults(3).width(550).padRight(10f);
        table.columnDefaults(4).width(550).padRight(20f);
        table.columnDefaults(5).width(250).padRight(25f);

        return table;
    }

    private void addTransfersLabel() {
        Label transfersLabel = widgets.createNormalColoredLabel(localizer.translate("Transfers"), WidgetFactory.PALE_TEXT);
        transfersLabel.setAlignment(Align.center);
        transfersLabel.setBounds(384, 970, 250, 100);
        transfersLabel.setEllipsis(true);
        stage.addActor(transfersLabel);
    }

    private void addSeasonSelect() {
        seasonSelectBox = widgets.createDefaultOneSideExpandSelectBox();
        seasonSelectBox.setBounds(1570, 50, 250, 100);
        seasonSelectBox.setItems(career.getSeasonYears());
        seasonSelectBox.setSelected(career.getSeasonYear());
        seasonSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                refreshRiders();
            }
        });
        stage.addActor(seasonSelectBox);
    }

    private void filterByCountry(ArrayList<Transfer> transfers) {
        // When the checkbox is unchecked, the list is left as fetched, so changing the club
        // selection alone changes nothing shown.
        if(filterCheckBox.isChecked()){
            Club club = countrySelectBox.getSelected().getItem();
            // Removal happens in place, and after each removal i is decremented so the element
            // that shifted into slot i is checked too. For example, removing index 2 of 5 moves
            // the old index 3 to 2, and the next pass examines it.
            for(int i = 0; i < transfers.size(); i++){
                Transfer transfer = transfers.get(i);
                // A transfer is judged by its source team when it has one, otherwise by its
                // destination. So a move between two clubs is kept only when the selected club is
                // the one the rider left.
                if(transfer.getFromTeam() != null) {
                    if (!matchesCountry(transfer.getFromTeam(), club)){
                        transfers.remove(i);
                        i--;
                    }
                } else if (!matchesCountry(transfer.getToTeam(), club)) {
                    transfers.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Builds the actor for one column. Index 1, and any index not listed, returns null, which
     * leaves that cell without an actor.
     */
    private Actor createCell(Transfer transfer, int cellIndex) {
        switch (cellIndex) {
            case 0: {
                Actor icon = assets.infoIcon();
                icon.setUserObject(transfer.getRider());
                icon.addListener(rowClickListener);
                return icon;
            }
            case 2: {
                return uiFactory.getFlag(transfer.getRider().getCountry());
            }
            case 3: {
                Color nameColor = WidgetFactory.WHITE;
                // The name is drawn red when the rider's isOnSegment check passes for
                // career.copySettings(), and white otherwise.
                if(transfer.getRider().isOnSegment(career.copySettings())){
                    nameColor = Color.RED;
                }
                return widgets.createNormalColoredLabel(transfer.getRider().getFullName(), nameColor);
            }
            case 4: {
                // Produces the two short names joined by " -> ", leaving a missing side blank; for
                // example, with no source team the text starts with " -> ".
                String teams = "";
                if(transfer.getFromTeam() != null){
                    teams += transfer.getFromTeam().getShortName();
                }
                teams +=  " -> ";
                if(transfer.getToTeam() != null){
                    teams += transfer.getToTeam().getShortName();
                }
                return widgets.createNormalColoredLabel(teams, WidgetFactory.WHITE);
            }
            case 5: {
                return widgets.createNormalColoredLabel(transfer.getDate().toString(), WidgetFactory.WHITE);
            }
        }

        return null;
    }

    private void refreshRiders() {
        // The list is fetched again on every refresh before it is filtered, sorted and shown.
        // countLabel reports the size after filtering, so 12 fetched with 5 removed shows 7.
        ArrayList<Transfer> transfers = career.getDivision().getTransfersForSeason(seasonSelectBox.getSelected());
        filterByCountry(transfers);

        Collections.sort(transfers, Transfer.BY_DATE);

        ridersTable.clear();
        countLabel.setText(Integer.toString(transfers.size()));
        for (Transfer transfer : transfers) {
            ridersTable.add(createCell(transfer, 0)).height(50f);
            ridersTable.add(createCell(transfer, 1)).height(50f);
            // The flag cell is 42 high against 50 for the icon and blank cells, and each row()
            // call sets a height of 60 for the row that follows.
            ridersTable.add(createCell(transfer, 2)).height(42f);
            ridersTable.add(createCell(transfer, 3));
            ridersTable.add(createCell(transfer, 4));
            ridersTable.add(createCell(transfer, 5));
            ridersTable.row().height(60f);
        }
    }

    private boolean matchesCountry(Team team, Club club) {
        // Only an app.match.model.Team can match, and only when its club is the very same object
        // as the selected one, compared by reference.
        return team instanceof app.match.model.Team && ((app.match.model.Team)team).getClub() == club;
    }

    @Override
    public void show() {
        super.show();

        // The list is rebuilt each time the screen is shown.
        refreshRiders();
    }
}

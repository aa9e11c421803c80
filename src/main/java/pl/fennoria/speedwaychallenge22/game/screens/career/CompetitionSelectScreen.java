/*
 * Shows a vertically scrolling grid of competition icons grouped under country headers, and opens
 * the matching standings screen when one is tapped. Each icon carries its CompetitionType as the
 * actor's user object. The click handler reads that object back and switches on it to build the
 * target screen from career data. Icons whose type has a country are also recorded per country, so
 * that show() can scroll the player's own country into view. The scroll pane passes touches
 * through to the icons, so each icon listener ignores releases that end a drag.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import static pl.fennoria.speedwaychallenge22.game.enums.CompetitionType.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import app.match.model.Club;
import app.match.model.Division;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.game.enums.CompetitionType;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.ClubRankingMenu;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.ClubStandingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.CountryLeagueTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.CountryRankingMenu;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.IndividualStandingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.leaguetable.LeagueTableScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;

public class CompetitionSelectScreen extends ContractScreenBase {

    /**
     * This is created in setupLayout and read by the icon listeners, which check it for panning,
     * and by scrollToSelectedCountry.
     */
    private ScrollPane competitionScroll;

    /**
     * Each createCompetitionImage call overwrites the entry for its country, so the map keeps the
     * last icon added for that country in table order.
     */
    private final HashMap<Country, Actor> actorsByCountry = new HashMap<>();

    public CompetitionSelectScreen(BaseGame game, SeasonSimulation career) {
        super(game, career, "SelectCompetitionType", true);
        setupLayout();
    }

    /**
     * Tworzy siatkę widgetów i umieszcza ją w przewijanym panelu.
     */
    private void setupLayout() {
        Table table = new Table();
        for (int i = 0; i < 6; i++) {
            // Six columns of 220 plus 20 padding give 6 × 240 = 1440, the width used by every
            // full-row header and separator cell.
            table.columnDefaults(i).width(220f).padRight(20);
        }

        // The individual championship row is added before the country sections, so it sits at the
        // top of the scroll area.
        addIndividualSection(table);

        fillTable(table);

        // The window is added to the stage before the scroll pane and is drawn behind it as a
        // frame. It is made untouchable so that it never takes taps meant for the icons.
        Actor overlay = widgets.createDefaultWindow("");
        overlay.setBounds(100, 110, 1790, 840);
        overlay.setTouchable(Touchable.disabled);
        stage.addActor(overlay);

        // Opakowanie w ScrollPane
        competitionScroll = widgets.createTransparentScrollPane(table);
        // Only the horizontal axis is disabled, which leaves vertical scrolling.
        competitionScroll.setScrollingDisabled(true, false);
        competitionScroll.setFadeScrollBars(false);
        // Touch focus is not cancelled when a drag starts, so icons still receive touchUp after a
        // pan; that is why their listener checks isPanning.
        competitionScroll.setCancelTouchFocus(false);
        competitionScroll.setBounds(120, 130, 1750, 800);
        stage.addActor(competitionScroll);

    }

    private void onCompetitionSelected(InputEvent event, float x, float y, int pointer, int button) {
        // The user object is set by createCompetitionImage, so the cast holds for any icon built
        // there.
        CompetitionType competitionType = (CompetitionType) event.getListenerActor().getUserObject();

        Country country = competitionType.getCountry();
        // The flag picks the senior or junior tournament and division below.
        boolean isPrimary = competitionType.isExtended();
        int season = getSeason();

        // Only the types listed in these cases open a screen; a tap on any other CompetitionType
        // does nothing.
        switch (competitionType) {
            case IWC -> pushScreen(new CountryLeagueTableScreen(game, career, season));
            case IWJC -> pushScreen(new IndividualStandingsScreen(game, career, season));
            case IWC_Q -> pushScreen(new CountryRankingMenu(game, career, season));
            case ICC_ARG, ICC_AUS, ICC_CZE, ICC_DEN, ICC_FIN, ICC_FRA, ICC_GER, ICC_GBR, ICC_LAT, ICC_NOR, ICC_POL,
                    ICC_RUS, ICC_SWE, ICC_USA, ICJC_ARG, ICJC_AUS, ICJC_CZE, ICJC_DEN, ICJC_FIN, ICJC_GBR, ICJC_GER,
                    ICJC_LAT, ICJC_NOR, ICJC_POL, ICJC_RUS, ICJC_SWE, ICJC_USA ->
            {
                // The boolean argument is the inverse of the extended flag, so the extended
                // variant passes false here.
                Tournament tournament = career.getTournament(country, !isPrimary);
                pushScreen(new ClubRankingMenu(game, career, season, tournament));
            }
            case JLEAGUE1_GBR, JLEAGUE1_POL, JLEAGUE1_SWE, JLEAGUE2_GBR, JLEAGUE2_POL, JLEAGUE2_SWE, JLEAGUE3_POL,
                    LEAGUE1_DEN, LEAGUE1_CZE, LEAGUE1_FRA, LEAGUE1_GBR, LEAGUE1_GER, LEAGUE1_POL, LEAGUE1_RUS, LEAGUE1_SWE,
                    LEAGUE2_GBR, LEAGUE2_POL, LEAGUE2_SWE, LEAGUE3_POL -> {
                int level = competitionType.getLeagueLevel();
                Club club = career.getSchedule().getClub(country);
                // For example, LEAGUE2_POL with the extended flag set reads club.getLeague(level)
                // for its country's club, while a type without the flag reads the junior
                // competition at the same level.
                Division div = isPrimary
                        ? club.getLeague(level)
                        : club.getJuniorCompetition(level);
                pushScreen(new LeagueTableScreen(game, career, getSeason(), div, false));
            }
            case GOLDEN_HELMET, SILVER_HELMET, BRONZE_HELMET -> {
                // The game enum value is mapped onto the model's helmet type; any value that is
                // neither golden nor silver falls through to BRONZE_HELMET.
                HelmetChampionshipType type =
                        competitionType == CompetitionType.GOLDEN_HELMET
                                ? HelmetChampionshipType.GOLDEN_HELMET
                                : competitionType == CompetitionType.SILVER_HELMET
                                ? HelmetChampionshipType.SILVER_HELMET
                                : HelmetChampionshipType.BRONZE_HELMET;
                HelmetChampionship championship = career.getHelmetChampionship(type);
                pushScreen(new ClubStandingsScreen(game, career, season, championship));
            }
        }
    }

    private Label createHeader(String text) {
        return widgets.createNormalColoredAlignedLabel(text, WidgetFactory.WHITE, Align.left);
    }

    private Image createCompetitionImage(CompetitionType competition) {
        Image image = assets.competitionIcon(competition);
        image.setSize(220, 149);
        // The user object is the only link between the icon and the competition it opens.
        image.setUserObject(competition);
        image.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Nie obsługuj kliknięcia, jeśli właśnie przewijaliśmy
                if (competitionScroll.isPanning()) {
                    return;
                }
                onCompetitionSelected(event, x, y, pointer, button);
            }
        });

        Country country = competition.getCountry();
        // Icons without a country, such as the individual world championship ones, are not added
        // to the scroll target map.
        if (country == null) {
            return image;
        }

        actorsByCountry.put(country, image);
        return image;
    }

    private void fillTable(Table table) {
        // Each section follows the same pattern: a separator row, a header row spanning all six
        // columns, and then rows of 149-pixel-high icons.
        table.row().height(10).padBottom(20);
        table.add(createSeparator()).colspan(6).width(1440);

        table.row().height(50).padBottom(20);
        table.add(createHeader(localize("Poland"))).colspan(6).width(1440);

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.LEAGUE1_POL));
        table.add(createCompetitionImage(LEAGUE2_POL));
        table.add(createCompetitionImage(CompetitionType.LEAGUE3_POL));
        table.add(createCompetitionImage(CompetitionType.JLEAGUE1_POL));
        table.add(createCompetitionImage(CompetitionType.JLEAGUE2_POL));
        table.add(createCompetitionImage(CompetitionType.JLEAGUE3_POL));

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.GOLDEN_HELMET));
        table.add(createCompetitionImage(CompetitionType.SILVER_HELMET));
        table.add(createCompetitionImage(CompetitionType.BRONZE_HELMET));
        // An empty cell keeps the Polish cup icons in the same columns as the league row above.
        table.add();
        table.add(createCompetitionImage(CompetitionType.ICC_POL));
        table.add(createCompetitionImage(ICJC_POL));

        table.row().height(10).padBottom(20);
        table.add(createSeparator()).colspan(6).width(1440);

        table.row().height(50).padBottom(20);
        table.add(createHeader(localize("Sweden"))).colspan(6).width(1440);

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.LEAGUE1_SWE));
        table.add(createCompetitionImage(LEAGUE2_SWE));
        table.add(createCompetitionImage(JLEAGUE1_SWE));
        table.add(createCompetitionImage(JLEAGUE2_SWE));
        table.add(createCompetitionImage(CompetitionType.ICC_SWE));
        table.add(createCompetitionImage(ICJC_SWE));

        table.row().height(10).padBottom(20);
        table.add(createSeparator()).colspan(6).width(1440);

        table.row().height(50).padBottom(20);
        table.add(createHeader(localize("GreatBritain"))).colspan(6).width(1440);

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.LEAGUE1_GBR));
        table.add(createCompetitionImage(LEAGUE2_GBR));
        table.add(createCompetitionImage(JLEAGUE1_GBR));
        table.add(createCompetitionImage(JLEAGUE2_GBR));
        table.add(createCompetitionImage(CompetitionType.ICC_GBR));
        table.add(createCompetitionImage(ICJC_GBR));

        table.row().height(10).padBottom(20);
        table.add(createSeparator()).colspan(6).width(1440);

        table.row().height(50).padBottom(20);
        table.add(createHeader(localize("Other"))).colspan(6).width(1440);

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.LEAGUE1_DEN));
        table.add(createCompetitionImage(LEAGUE1_GER));
        table.add(createCompetitionImage(LEAGUE1_CZE));
        table.add(createCompetitionImage(LEAGUE1_FRA));
        table.add();

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.ICC_DEN));
        table.add(createCompetitionImage(CompetitionType.ICJC_DEN));
        table.add(createCompetitionImage(CompetitionType.ICC_GER));
        table.add(createCompetitionImage(CompetitionType.ICJC_GER));

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.ICC_CZE));
        table.add(createCompetitionImage(ICJC_CZE));
        table.add(createCompetitionImage(ICC_LAT));
        table.add(createCompetitionImage(ICJC_LAT));
        table.add(createCompetitionImage(ICC_AUS));
        table.add(createCompetitionImage(ICJC_AUS));

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.ICC_ARG));
        table.add(createCompetitionImage(ICJC_ARG));
        table.add(createCompetitionImage(CompetitionType.ICC_USA));
        table.add(createCompetitionImage(ICJC_USA));
        table.add(createCompetitionImage(CompetitionType.ICC_FIN));
        table.add(createCompetitionImage(ICJC_FIN));

        table.row().height(149).padBottom(20);
        table.add(createCompetitionImage(CompetitionType.ICC_NOR));
        table.add(createCompetitionImage(ICJC_NOR));
        table.add(createCompetitionImage(ICC_FRA));
        // Empty cells fill the rest of the final row.
        table.add();
        table.add();
        table.add();

    }

    private Label createSeparator() {
        // This is a gold label made of dashes, used as a horizontal rule across the 1440-pixel
        // span.
        return widgets.createNormalColoredAlignedLabel("-----------------------------------------------------------------------------------------------", WidgetFactory.GOLD, Align.left);
    }

    private void addIndividualSection(Table table) {
        table.row().height(50).padBottom(20);
        // The header spans all six columns, matching the country headers below.
        table.add(createHeader(localize("IndividualWorldChampionship"))).colspan(6).width(1440);

        table.row().height(149).padBottom(20);

        Image icon = createCompetitionImage(IWC);
        table.add(icon);
        table.add(createCompetitionImage(IWC_Q));

        table.add(createCompetitionImage(IWJC));
        // Empty cells pad the row to the six-column grid.
        table.add();
        table.add();
        table.add();
    }

    private int getSeason() {
        return career.getSeasonYear();
    }

    private void scrollToSelectedCountry() {
        Country country = career.getPlayerCountry();
        // Nothing scrolls when the player has no country or when no icon was registered for it.
        if (country == null) {
            return;
        }

        Actor countryIcon = actorsByCountry.get(country);
        if (countryIcon == null) {
            return;
        }

        // Forcing layout first gives the table cells their final positions; without it the icon
        // coordinates could still be unset.
        competitionScroll.layout();
        // The icon's origin is converted into its parent table's coordinates, which is the space
        // that scrollTo on the pane expects.
        Vector2 iconPos = countryIcon.localToParentCoordinates(new Vector2());
        competitionScroll.scrollTo(
                iconPos.x,
                iconPos.y,
                countryIcon.getWidth(),
                countryIcon.getHeight()
        );
    }

    @Override
    public void show() {
        super.show();
        // Scrolling runs on every show, so returning from a standings screen brings the player's
        // country back into view.
        scrollToSelectedCountry();
    }

}

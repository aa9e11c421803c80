/*
 * Builds a scrolling credits list: a one-column table of localized section headings, each followed
 * by contributor rows in gold. The table sits in a scroll pane laid over a decorative window. All
 * content is fixed when the screen is built, and nothing updates later.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import static pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory.GOLD;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.BaseGame;

public class CreditsScreen extends BaseScreen
{
    public CreditsScreen(BaseGame game)
    {
        super(game, null, "Credits", true);

        buildCredits();
    }

    private void buildCredits()
    {
        Table table = new Table();
        table.padBottom(20);
        table.padTop(20);
        // Column 0 is the only column, and its defaults give every label 20 pixels of padding on
        // both sides so text doesn't touch the pane edges.
        table.columnDefaults(0).padLeft(20).padRight(20);

        // The first heading is added without calling row(), so it lands in the table's first row
        // with default height and no extra top padding.
        table.add(widgets.createLargeLabel(localize("SpecialThanks")));

        // Name rows use height 40 and padTop 20, while each later heading row uses height 60 and
        // padTop 60. This leaves a larger gap between sections than between names in one section.
        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel(localize("SpecialThanksToEwa"), GOLD));

        // Each section follows the same pattern: row() with the heading size, the heading label,
        // then one row per name until the next heading.
        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("GameDesign")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Tomasz Lipa", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Henryk Lipa", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Sam Kowal", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Emil Sosna", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Coding")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Tomasz Lipa", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Emil Sosna", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Filip Jawor", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Oskar Wierzba", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Leon Buk", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Henryk Lipa", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Igor Klon", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Graphics")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Sam Kowal", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Database")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Henryk Lipa", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Dawid Cis", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Kamil Deren", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Tracks")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Sam Kowal", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("TrackPaths")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Julian Modrzew", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Sam Kowal", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Music")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Eric Vale of Blue Harbor Studios", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Sound")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Henryk Lipa", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Marketing")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Szymon Olcha", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Translation")));

        table.row().height(40).padTop(20);
        // Only the language name in parentheses is localized, so the rest of this line reads the
        // same in every game language.
        table.add(widgets.createNormalColoredLabel("Nina Kowal (" + localize("English") + ")", GOLD));

        table.row().height(60).padTop(60);
        table.add(widgets.createLargeLabel(localize("Testers")));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Henryk Lipa", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Mateusz Jodla", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Dawid Cis", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Szymon Olcha", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Sam Kowal", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Roman Topola", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Alan Jesion", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Lucjan Akacja", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Feliks Kasztan", GOLD));

        table.row().height(40).padTop(20);
        table.add(widgets.createNormalColoredLabel("Julian Modrzew", GOLD));

        // The window is only a backdrop. Touch is disabled so it doesn't take input meant for the
        // scroll pane.
        Actor window = widgets.createDefaultWindow("");
        window.setTouchable(Touchable.disabled);
        window.setBounds(100, 150, 1700, 800);
        stage.addActor(window);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(table);
        // The pane sits 25 pixels inside the window at top and bottom (window y 150–950, pane y
        // 175–925) and is 10 pixels narrower, so the frame stays visible around the list.
        scrollPane.setBounds(100, 175, 1690, 750);
        // Horizontal scrolling is off and vertical scrolling stays on, since the table is one
        // column; the scroll bar stays shown instead of fading.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        // The pane is added after the window, so it draws above it and gets touches first.
        stage.addActor(scrollPane);
    }
}

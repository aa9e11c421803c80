/*
 * Builds a read-only career profile page: a non-interactive window background with a vertically
 * scrolling two-column table of label pairs stacked on top, filled from the player profile held in
 * the game context. The constructor calls build, then hides the top buttons. build must lay out
 * pageTable before any row is added, because addRow writes straight into that table.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.archive.NumberFormatter;
import app.game.BaseGame;
import app.language.PlayerProfile;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class ProfileScreen extends BaseScreen {

    private Table pageTable;

    public ProfileScreen(BaseGame game, BaseMatch match) {
        super(game, match,"Profile");
        build();
        hideTopButtons();
    }

    private void addStatRows() {
        PlayerProfile profile = game.getContext().getProfile();
        addRow(localize("SCPPointsTotal"), NumberFormatter.formatScp(profile.getTotalDistance()));
        addRow(localize("SCPPoints"), NumberFormatter.formatScp(profile.getWalletBalance()));
        addRow(localize("UnlockedTracks"), formatTrackCount(profile));
        addRow(localize("UnlockedTeams"), formatTeamCount(profile));
        addRow(localize("WatchedAdsForCareer"), Integer.toString(profile.getExperience()));
    }

    private void buildLayout() {
        Actor actor;
        pageTable = new Table();

        // Each column is 860 wide, so the two together match the 1720 width given to the window
        // stack below; column 0 carries the large left pad.
        pageTable.columnDefaults(0).width(860).padLeft(700);
        pageTable.columnDefaults(1).width(860).padRight(20);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(pageTable);
        // Horizontal scrolling is off and vertical scrolling is on, and the scrollbars stay
        // visible instead of fading.
        scrollPane.setScrollingDisabled(true,false);
        scrollPane.setFadeScrollBars(false);

        Table tableDialog = new Table();
        tableDialog.row().pad(20);
        tableDialog.add(scrollPane);

        actor = widgets.createDefaultWindow("");
        // The background window takes no touches, so it never claims hits meant for the scroll
        // pane stacked above it.
        actor.setTouchable(Touchable.disabled);
        Stack window = new Stack();
        window.setBounds(100,50,1720,880);
        window.addActor(actor);
        window.addActor(tableDialog);
        stage.addActor(window);
    }

    /**
     * Each call appends one 100-high row with a white caption label and a white value label;
     * pageTable must already exist.
     */
    private void addRow(String text1, String text2) {
        pageTable.row().height(100);
        pageTable.add(widgets.createNormalColoredLabel(text1, WidgetFactory.WHITE));
        pageTable.add(widgets.createNormalColoredLabel(text2, WidgetFactory.WHITE));
    }

    /**
     * Builds "current/available", where current is the size of the profile's track id list and
     * available adds model.getRules().getCount(); for example, 3 ids and a count of 5 give "3/8".
     */
    private String formatTeamCount(PlayerProfile profile) {
        int current = profile.getTrackIds().size();
        int available = current + model.getRules().getCount();
        return "" + current + "/" + available;
    }

    /**
     * Same shape as formatTeamCount, built from the rider id list and
     * model.getSeason().getCount(); for example, 2 ids and a count of 4 give "2/6".
     */
    private String formatTrackCount(PlayerProfile profile) {
        int current = profile.getRiderIds().size();
        int available = current + model.getSeason().getCount();
        return "" + current + "/" + available;
    }

    /**
     * The order is required: addStatRows would fail on a null pageTable if buildLayout had not run
     * first.
     */
    void build() {
        buildLayout();
        addStatRows();
    }
}

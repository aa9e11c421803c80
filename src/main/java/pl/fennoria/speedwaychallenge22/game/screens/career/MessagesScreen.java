/*
 * Shows the current season's messages in a scrolling three-column table: the entry's settings
 * text, its name and its wrapped body taken from getClub. The frame and scroll pane are built
 * once, and fillMessages rebuilds the rows on every show. Each entry's cells are colored from its
 * started flag before startEntry is called on it, so an entry is gold on the first visit and white
 * on later ones.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.Collections;

import app.game.BaseGame;
import app.match.SeasonSimulation;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Registration;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegistrationList;

/**
 * The career inbox: the current season's messages, newest first. Unread ones are shown in gold
 * and count as read once the screen has been shown.
 */
public class MessagesScreen extends ContractScreenBase {

    private Table messagesTable;

    public MessagesScreen(BaseGame game, SeasonSimulation career) {
        super(game, career, "Messages", true);
        addMessagesTable();
    }

    private void addMessagesTable() {
        Actor window = widgets.createDefaultWindow("");
        window.setTouchable(Touchable.disabled);
        window.setBounds(100, 190, 1720, 740);
        stage.addActor(window);

        messagesTable = new Table();
        // The three column widths, 300 + 350 + 950 = 1600, fit inside the 1620-pixel scroll pane.
        messagesTable.columnDefaults(0).width(300);
        messagesTable.columnDefaults(1).width(350);
        messagesTable.columnDefaults(2).width(950);

        ScrollPane scrollPane = widgets.createTransparentScrollPane(messagesTable);
        scrollPane.setBounds(150, 220, 1620, 680);
        // Only vertical scrolling is allowed, so the wrapped body column has to wrap within its
        // width.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);
        stage.addActor(scrollPane);
    }

    private void fillMessages() {
        messagesTable.clear();
        RegistrationList messages = career.getSponsorController().getMessages();
        // Only entries of the current season year are listed.
        ArrayList<Registration> entries = messages.getEntriesFor(career.getSeasonYear());
        // Messages are added in date order, so the reversed list starts with the newest.
        Collections.reverse(entries);
        for (Registration entry : entries) {
            messagesTable.row().padBottom(20);
            // The first two cells are top-aligned so they stay level with the first line of a long
            // wrapped body.
            messagesTable.add(createCell(entry.getSettings().toString(), entry)).top();
            messagesTable.add(createCell(entry.getName(), entry)).top();
            Label text = createCell(entry.getClub(), entry);
            text.setWrap(true);
            messagesTable.add(text);
            // The entry is started only after its three cells are created, so this visit still
            // shows it in gold.
            messages.startEntry(entry);
        }
    }

    private Label createCell(String text, Registration entry) {
        return widgets.createNormalColoredLabel(text, entry.isStarted() ? WidgetFactory.WHITE : WidgetFactory.GOLD);
    }

    @Override
    public void show() {
        super.show();
        fillMessages();
    }
}

/*
 * Lists game invitations from the online client and lets the player join the one selected. show
 * starts pinging and asks the client for invitations. Invitation data reaches the screen through
 * the showInvitations override, which rebuilds the invitations ArrayList and then the visible List
 * widget. Both are kept in the same order, so the selected row's index finds the sender to join.
 * render refreshes the ping label on every frame and colours it by the client's latency check, and
 * hide stops the pinging that show started.
 */
package pl.fennoria.speedwaychallenge22.game.screens.account;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.utils.Align;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.cloudsync.OnlineClient;
import app.game.BaseGame;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.OnlineLobbyScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class InvitationScreen extends BaseScreen {

    /**
     * One received invitation. senderName is what gets passed to joinGame, and sentAt is read as
     * epoch milliseconds through new Date(long).
     */
    private class Invitation {
        String senderName;
        String title;
        long sentAt;

        Invitation(String senderName, String title, long sentAt) {
            this.senderName = senderName;
            this.title = title;
            this.sentAt = sentAt;
        }
    }

    /**
     * Shared by all instances. It shows only the time of day in the default time zone, so
     * invitations from different days look alike.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private OnlineClient client;
    private List<Invitation> invitationList;
    private Button joinButton;
    private Label pingLabel;
    /**
     * Backing data for invitationList, in the same order as the widget's items, so a selected
     * index can be looked up here directly.
     */
    private ArrayList<Invitation> invitations;

    public InvitationScreen(BaseGame game, TutorialMatch model) {
        super(game, model, "Invitations", true);
        client = this.game.getOnlineManager();
        invitations = new ArrayList<Invitation>();
        createWidgets();
    }

    private void createInvitationList() {

        // Each row is rendered as "title - HH:mm:ss". For example, title "Cup" sent at 14:05:09
        // shows as "Cup - 14:05:09".
        invitationList = widgets.createDefaultListWithFormatter(new Formatter<Invitation>() {
            @Override
            public String format(Invitation inv) {
                String time = timeFormat.format(new Date(inv.sentAt));
                return inv.title + " - " + time;
            }
        });

        invitationList.setBounds(500, 300, 1000, 600);
        stage.addActor(invitationList);
    }

    private void createJoinButton() {
        joinButton = widgets.createDefaultTextButton(localize("JoinInvitation"));
        joinButton.setBounds(500, 150, 400, 100);
        // Starts hidden, and only updateList makes it visible once at least one invitation is
        // listed.
        joinButton.setVisible(false);
        joinButton.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                joinSelected();
            }
        });
        stage.addActor(joinButton);
    }

    private void createTopBar() {
        Actor topBar = widgets.createOnlineBottomBar();
        topBar.setBounds(0, 0, 1920, 90);
        // The bar is only decoration, so it takes no touches and input reaches the actors beneath
        // it.
        topBar.setTouchable(Touchable.disabled);
        stage.addActor(topBar);
        // The label is created here, which is reached through the addBackButton override. render
        // uses pingLabel, so that path must have run before the first frame.
        pingLabel = createPingLabel();
    }

    private Label createPingLabel() {
        Actor profileImage = game.getPlatform().getShaderAssets().getOnlinePingIcon();
        profileImage.setBounds(1600, 5, 80, 80);
        stage.addActor(profileImage);

        Label label = widgets.createNormalColoredLabel("-", WidgetFactory.WHITE);
        label.setAlignment(Align.center, Align.left);
        // The text sits 20 px right of the icon at the same height and size: x = 1600 + 80 + 20 =
        // 1700.
        label.setBounds(profileImage.getX() + profileImage.getWidth() + 20, profileImage.getY(), 130, profileImage.getHeight());
        stage.addActor(label);
        return label;
    }

    private void createRefreshButton() {
        Actor refresh = widgets.createDefaultTextButton(localize("RefreshInvitations"));
        refresh.setBounds(1100, 150, 400, 100);
        refresh.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                requestRefresh();
            }
        });
        stage.addActor(refresh);
    }

    private void createWidgets() {
        createInvitationList();
        createJoinButton();
        createRefreshButton();
    }

    private void joinSelected() {
        // Joining only goes ahead while latency is under the client's threshold; otherwise a "too
        // slow" dialog is shown instead.
        if (client.isLatencyBelowThreshold()) {
            int idx = invitationList.getSelectedIndex();
            // The list index is used directly on invitations, which only works because updateList
            // fills the widget from that list in the same order.
            String username = invitations.get(idx).senderName;
            // The message returned by joinGame is handed to the lobby screen that is pushed next.
            UserMessage message = client.joinGame(game.getStatistics(), model.getSeason(), username);
            pushScreen(new OnlineLobbyScreen(game, model, message));
        } else {
            showDialog(widgets.createLargeDialog(localize("ConnectionTooSlow")));
        }
    }

    private void requestRefresh() {
        client.requestInvitations();
    }

    private void updateList() {
        invitationList.getItems().clear();
        // Copies invitations into an array in list order, so list index i matches
        // invitations.get(i).
        Invitation items[] = invitations.toArray(new Invitation[invitations.size()]);
        invitationList.setItems(items);
        if (items.length > 0) {
            joinButton.setVisible(true);
        } else {
            joinButton.setVisible(false);
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Matches startPinging in show, so pinging runs only while the screen is shown.
        client.stopPinging();
    }

    @Override
    protected void addBackButton() {
        createTopBar();
        super.addBackButton();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The latest ping is shown as text, for example 42 becomes "42 ms".
        pingLabel.setText(client.getPingTime() + " ms");

        if (client.isLatencyBelowThreshold()) {
            pingLabel.setColor(WidgetFactory.WHITE);
        } else {
            pingLabel.setColor(Color.RED);
        }
    }

    @Override
    public void show() {
        super.show();
        client.startPinging();
        // Invitations are requested again every time the screen is shown, not only on the first
        // show.
        client.requestInvitations();
    }

    @Override
    protected void showInvitations(String names[], String titles[], long[] time) {
        client.setInRace(false);
        // Each delivery replaces the previous invitations rather than merging with them.
        invitations.clear();
        // The three arrays are read at the same index. names.length sets the count, so titles and
        // time must be at least that long.
        for (int i = 0; i < names.length; i++) {
            Invitation item = new Invitation(names[i], titles[i], time[i]);
            invitations.add(item);
        }
        updateList();
    }
}

package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.archive.Callback;
import app.cloudsync.OnlineClient;
import app.cloudsync.RaceBuilder;
import app.cloudsync.RaceLineup;
import app.match.BaseMatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import onlineserver.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge22.core.enums.Language;
import pl.fennoria.speedwaychallenge22.core.messages.ControlsDto;
import pl.fennoria.speedwaychallenge22.core.messages.IndexedControlsDto;
import pl.fennoria.speedwaychallenge22.game.screens.account.ChangePasswordScreen;
import pl.fennoria.speedwaychallenge22.game.screens.account.EditOnlineProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.account.InvitationScreen;
import pl.fennoria.speedwaychallenge22.game.screens.account.OnlineRankingScreen;
import pl.fennoria.speedwaychallenge22.game.screens.account.RegisterScreen;
import pl.fennoria.speedwaychallenge22.game.screens.account.ResetPasswordScreen;
import pl.fennoria.speedwaychallenge22.game.screens.account.RestoreProfileScreen;
import pl.fennoria.speedwaychallenge22.game.screens.account.TcpRoomsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TeamSettingsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.OnlineLobbyScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.RaceScreen;
import pl.fennoria.speedwaychallenge22.game.screens.race.overlay.OnlineRaceScreen;
import pl.fennoria.speedwaychallenge22.game.screens.results2.PodiumResultScreen;

/**
 * The online jobs against the stand-in server, started on free local ports: connect, account,
 * ranking, the online race and the cloud profile.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Started before each test and stopped after it; tests change its fields (laps, timings,
     * version) before anything connects to it.
     */
    private StandInServer server;
    /**
     * Null until a test launches the game, which is why stop checks it before closing.
     */
    private GameHost host;

    @Before
    public void startServer() {
        server = GameHost.startStandInServer();
    }

    @After
    public void stop() throws InterruptedException {
        // A test that fails or never launches the game leaves host null.
        if (host != null) {
            host.close();
        }
        server.stop();
        // Clearing the static reference leaves no later test pointing at this stopped server.
        GameHost.standInServer = null;
    }

    /** Taps the text as soon as it shows. */
    private void tapWhenShown(String text) {
        // tap returns false while the text is not on screen, and each miss runs one frame; the
        // check comes before the frame, so counts 0 to 599 pass and the 601st miss fails.
        for (int frame = 0; !host.tap(text); frame++) {
            assertTrue("no " + text + " on " + host.describe(), frame < 600);
            host.frames(1);
        }
    }

    /**
     * Same polling as tapWhenShown with a budget of 1500 frames; the message names what was
     * awaited and what the host shows.
     */
    private void until(BooleanSupplier condition, String what) {
        for (int frame = 0; !condition.getAsBoolean(); frame++) {
            assertTrue(what + " on " + host.describe(), frame < 1500);
            host.frames(1);
        }
    }

    /**
     * Launches the game, reaches the online rooms from the main menu, taps through the twelve
     * tutorial prompts shown there in order, and returns once the game's own client reports a
     * connection.
     */
    private void toOnlineMenu() {
        host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        tapWhenShown("Multiplayer");
        assertTrue(host.waitFor(TcpRoomsScreen.class, 600));
        // Each step waits up to 600 frames, so a prompt that never appears fails with its number
        // in the text.
        for (int step = 1; step <= 12; step++) {
            tapWhenShown("TutorialMainMenuOnline" + step);
        }
        OnlineClient client = host.game.getOnlineManager();
        until(client::isConnected, "connected");
    }

    /** The match the shown screen works on. */
    private BaseMatch model() throws Exception {
        java.lang.reflect.Field field = BaseScreen.class.getDeclaredField("model");
        field.setAccessible(true);
        return (BaseMatch) field.get(host.screen());
    }

    /** A second client in this process, on the game's profile and data, with its own device id. */
    private OnlineClient connect(String deviceId) {
        // Shares the game's context, so the new client works on the same profile and data as the
        // game.
        OnlineClient client = new OnlineClient(DistributionStore.GOOGLE_PLAY, host.game.getContext());
        // A session counts only once the client is connected and its user id is no longer 0; up to
        // three connect attempts are made, each given up to 300 frames.
        for (int attempt = 0; !client.isConnected() || client.isUserId(0); attempt++) {
            assertTrue(deviceId + " connects", attempt < 3);
            client.connectSession(host.game.getVersionManager().getVersion(), deviceId, Language.ENGLISH);
            for (int frame = 0; frame < 300 && (!client.isConnected() || client.isUserId(0)); frame++) {
                host.frames(1);
            }
        }
        return client;
    }

    /** The game client's online competition. */
    private RaceLineup competition() {
        return lineupOf(host.game.getOnlineManager());
    }

    /**
     * Reads the client's private competition builder and returns its race; reflection failures
     * become an unchecked IllegalStateException so lambdas and callers need no throws clause.
     */
    private static RaceLineup lineupOf(OnlineClient client) {
        try {
            java.lang.reflect.Field field = OnlineClient.class.getDeclaredField("competition");
            field.setAccessible(true);
            return ((RaceBuilder) field.get(client)).getRace();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void nicknameAndLogoAreChangedTheRankingShowsThemAndAnInvitationIsJoined() throws Exception {
        toOnlineMenu();
        // Billing must answer as paid before buyEnableOnline, or the online purchase would not go
        // through.
        PaidBilling.pay(host.game);
        host.game.getPayments().buyEnableOnline(new Callback());
        // The purchase can leave a modal dialog that would swallow the next taps.
        untilNoDialog();
        until(() -> host.texts().contains("Player1"), "local user");
        tapWhenShown("buttonOnlineChallengeUp");
        assertTrue(host.waitFor(TeamSettingsScreen.class, 300));
        // Rider7 is the nickname later looked for in the rooms, the ranking and the lobby.
        assertTrue(host.tap("type:Rider7"));
        tapWhenShown("buttonAcceptNickNameUp");
        tapWhenShown("Yes");
        // WaitingForServerResponse stays shown until the server has answered the nickname change.
        until(() -> !host.texts().contains("WaitingForServerResponse"), "nickname answer");
        untilNoDialog();
        // The eleventh logo costs 2000 coins: bought, then worn.
        host.game.getContext().addCredit(2000);
        // Each tap moves one logo to the right, so ten taps from the first land on the eleventh.
        for (int logo = 0; logo < 10; logo++) {
            assertTrue(host.tap("arrowsSelectionRightUp"));
        }
        tapWhenShown("buttonUnlockLogoUp");
        tapWhenShown("Yes");
        untilNoDialog();
        tapWhenShown("buttonAcceptLogoUp");
        until(() -> !host.texts().contains("WaitingForServerResponse"), "logo answer");
        // 2000 coins added minus the 2000 spent on the logo leaves a balance of 0.
        assertEquals(0, host.game.getContext().getProfile().getWalletBalance());
        host.back();
        assertTrue(host.waitFor(TcpRoomsScreen.class, 300));
        until(() -> host.texts().contains("Rider7"), "new nickname");
        // The eleventh logo is stored under the name logo1000.
        assertEquals("logo1000", host.game.getContext().getLogoName());
        tapWhenShown("OnlineButtonRankings");
        assertTrue(host.waitFor(OnlineRankingScreen.class, 300));
        until(() -> host.texts().contains("Rider7"), "ranking row");
        host.back();
        assertTrue(host.waitFor(TcpRoomsScreen.class, 300));

        // A second player on the same profile creates a private game with the season entry loaded
        // as wroclaw; the game's client sees it as an invitation.
        OnlineClient second = connect("second-device");
        second.sendMessage(second.createGame(host.game.getStatistics(), model().getSeason(), model().getSeason().load("wroclaw"), 0));
        tapWhenShown("OnlineButtonInvitations");
        assertTrue(host.waitFor(InvitationScreen.class, 300));
        tapWhenShown("JoinInvitation");
        assertTrue(host.waitFor(OnlineLobbyScreen.class, 300));
        // The lineup lists the creator, Player2, first and the joined Rider7 second.
        until(() -> host.texts().contains("1. Player2") && host.texts().contains("2. Rider7"), "private game lineup");
        second.sendQuitGame();
        // The creator leaving must reach the lobby as OnlineUserQuitLobby.
        until(() -> host.texts().contains("OnlineUserQuitLobby"), "creator left");
        second.clearSession();
    }

    @Test
    public void twoClientsRaceEachOtherToTheResults() throws Exception {
        // One 10-second lap and a 1.5-second queue wait keep the heat well inside the 30-second
        // ride limit below.
        server.laps = 1;
        server.rules = 4;
        server.lapMillis = 10000;
        server.queueWaitMillis = 1500;
        toOnlineMenu();
        OnlineClient second = connect("second-device");
        OnlineClient third = connect("third-device");
        // The game's client enters the ranked queue; the two extra clients join it too, so three
        // players queue together.
        tapWhenShown("OnlineButtonRankingGame");
        second.sendMessage(second.joinQueue(host.game.getStatistics(), model().getSeason()));
        third.sendMessage(third.joinQueue(host.game.getStatistics(), model().getSeason()));
        // A client has a race snapshot once the server has put it into a competition.
        until(() -> second.getRaceSnapshot() != null && third.getRaceSnapshot() != null, "competition");
        second.sendReadyToRace(0);
        third.sendReadyToRace(0);
        assertTrue(host.waitFor(RaceScreen.class, 1500));
        host.frames(100);
        // Slot 0 is skipped; the search compares by identity, finding the slot whose rider is the
        // same object as the third client's snapshot.
        int slot = 1;
        while (lineupOf(third).getRace().getRiderAt(slot) != third.getRaceSnapshot()) {
            slot++;
        }
        // Copied into an effectively final local so the lambda below can read it.
        int thirdSlot = slot;
        third.sendQuitGame();
        // After the third player quits, the game's own lineup must show that slot's rider named
        // bot.
        until(() -> "bot".equals(competition().getRace().getRiderAt(thirdSlot).getName()), "third rider a bot");
        // The second player reports a turn in radians, as the game's client reports its rider's
        // orientation, from another thread; the player here rides the heat through the game's rider.
        AtomicBoolean over = new AtomicBoolean();
        // Sends a report every 100 ms, with index report and turn report * 0.5, so report 4 sends
        // 2.0; it stops when over is set or the thread is interrupted.
        Thread secondRides = new Thread(() -> {
            for (int report = 0; !over.get(); report++) {
                second.sendControlInput(new IndexedControlsDto(report, report * 0.5f, new ControlsDto(false, false)));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        secondRides.start();
        // The heat runs on the server's clock: the ride goes on until it is over.
        long start = System.currentTimeMillis();
        // rideHeat returns false while the heat goes on; each call is given 10000, and the loop
        // fails after 30 seconds of wall time.
        while (!host.rideHeat(10000)) {
            assertTrue(host.describe(), System.currentTimeMillis() - start < 30000);
        }
        // The sender is stopped and joined before the asserts, so it never outlives the test.
        over.set(true);
        secondRides.join();
        assertTrue(host.describe(), host.screen() instanceof OnlineRaceScreen);
        // Both players finish with points, the bots (no race physics on the server) do not.
        List<String> texts = host.texts();
        // The text right after " Player1", with its leading space, is that player's points and
        // must be 3 or 2: for example [" Player1", "3"] passes.
        assertTrue(host.describe(), Arrays.asList("3", "2").contains(texts.get(texts.indexOf(" Player1") + 1)));
        tapWhenShown("Results");
        assertTrue(host.waitFor(PodiumResultScreen.class, 300));
        // The podium shows both players' points in brackets.
        assertTrue(host.describe(), host.texts().containsAll(Arrays.asList("(3)", "(2)")));
        second.clearSession();
        third.clearSession();
    }

    @Test
    public void passwordIsChangedAndTheProfileBackedUpAndRestoredOnANewDevice() {
        // This test needs no online menu, only the login the game makes on its own.
        host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        until(() -> host.game.getConnection().isLoggedIn(), "logged in");
        tapWhenShown("Profile");
        assertTrue(host.waitFor(EditOnlineProfileScreen.class, 300));
        dismissRegisterQuery();
        tapWhenShown("Register");
        assertTrue(host.waitFor(RegisterScreen.class, 300));
        // The address, then the password twice.
        assertTrue(host.type("rider@example.org"));
        assertTrue(host.type("secret"));
        assertTrue(host.type("secret"));
        tapWhenShown("Confirm");
        tapWhenShown("OK");
        tapWhenShown("[ChangePassword]");
        assertTrue(host.waitFor(ChangePasswordScreen.class, 300));
        // The old password, then the new one twice.
        assertTrue(host.type("secret"));
        assertTrue(host.type("secret2"));
        assertTrue(host.type("secret2"));
        tapWhenShown("Confirm");
        assertTrue(host.waitFor(EditOnlineProfileScreen.class, 300));
        // The added credit gives this profile a balance a fresh device lacks, so seeing it again
        // later proves the restore.
        host.game.getContext().addCredit(4321);
        long balance = host.game.getContext().getProfile().getWalletBalance();
        assertTrue(host.waitFor(EditOnlineProfileScreen.class, 300));
        // Two Backs leave the settings of the profile and then the main menu; the game closes only
        // after its backup, which isClosing waits for.
        host.back();
        assertTrue(host.waitFor(MainMenuScreen.class, 300));
        host.back();
        until(host::isClosing, "backed up and closed");
        host.close();

        // The next launch comes up as a new device, so its balance must differ from the one saved.
        GameHost.forgetDevice();
        host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.toMainMenu());
        assertNotEquals(balance, host.game.getContext().getProfile().getWalletBalance());
        until(() -> host.game.getConnection().isLoggedIn(), "logged in");
        tapWhenShown("Profile");
        dismissRegisterQuery();
        tapWhenShown("[RestoreProfile]");
        assertTrue(host.waitFor(RestoreProfileScreen.class, 300));
        assertTrue(host.type("rider@example.org"));
        assertTrue(host.type("secret"));
        tapWhenShown("[RestoreProfile]");
        // The old password must be refused after the change.
        until(() -> host.texts().contains("WrongPassword"), "wrong password refused");
        tapWhenShown("OK");
        host.back();
        dismissRegisterQuery();
        tapWhenShown("[RestoreProfile]");
        assertTrue(host.waitFor(RestoreProfileScreen.class, 300));
        assertTrue(host.type("rider@example.org"));
        assertTrue(host.type("secret2"));
        tapWhenShown("[RestoreProfile]");
        // Restoring with the new password brings back the exact saved balance.
        until(() -> host.game.getContext().getProfile().getWalletBalance() == balance, "profile restored");

        // A reset asks for the address without the spaces typed after it.
        tapWhenShown("[ResetPasswordScreen]");
        assertTrue(host.waitFor(ResetPasswordScreen.class, 300));
        // The trailing space is part of what is typed.
        assertTrue(host.tap("type:rider@example.org "));
        tapWhenShown("[Reset]");
        until(() -> host.texts().contains("CheckYourMailboxToConfirmAddress"), "reset mail sent");
    }

    /** A dialog closing still takes the touches until it is gone. */
    private void untilNoDialog() {
        // Looks only at the stage's top-level actors; any visible modal Window counts as a dialog
        // still open.
        until(() -> {
            for (Actor actor : host.stage().getActors()) {
                if (actor instanceof Window && ((Window) actor).isModal() && actor.isVisible()) {
                    return false;
                }
            }
            return true;
        }, "dialog closed");
    }

    /** An account without mail asks to register each time its profile comes: OK closes it. */
    private void dismissRegisterQuery() {
        // Waits for the query to show and then to go, then runs 30 frames before the caller's next
        // tap.
        until(() -> host.texts().contains("QueryForRegisterDialog"), "register query");
        tapWhenShown("OK");
        until(() -> !host.texts().contains("QueryForRegisterDialog"), "register query closed");
        host.frames(30);
    }

    @Test
    public void versionCheckRefusesAnOlderClient() {
        // The server requires version 5: the client connecting with 4 must be refused and the one
        // with 5 accepted.
        server.versionNumber = 5;
        // A null context is passed: these clients run without a game.
        OnlineClient older = new OnlineClient(DistributionStore.GOOGLE_PLAY, null);
        OnlineClient current = new OnlineClient(DistributionStore.GOOGLE_PLAY, null);
        older.connectSession(4, "older-device", Language.ENGLISH);
        current.connectSession(5, "current-device", Language.ENGLISH);
        // No game frames run here, so it sleeps 10 ms per try, up to 500 tries or about 5 seconds,
        // until both answers have come.
        for (int wait = 0; wait < 500 && !(older.isUpdateRequired() && current.isConnected()); wait++) {
            Thread.yield();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(older.isUpdateRequired());
        assertFalse(older.isConnected());
        assertEquals("UpdateAppToPlayOnline", older.getStatusMessage());
        assertTrue(current.isConnected());
        older.clearSession();
        current.clearSession();
    }
}

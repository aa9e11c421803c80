package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import app.ads.consent.ConsentCheckScreen;
import app.ads.consent.PlaySelectionScreen;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pl.fennoria.speedwaychallenge22.game.screens.account.TcpRoomsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ChallengeDetailScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.CreditsScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseCreationScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseUpgradeScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileErrorScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.StoreScreen2;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.TutorialScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;
import pl.fennoria.speedwaychallenge22.google.settings.VibrationSettings;

@RunWith(RobolectricTestRunner.class)
public class StartBehindCheckTest {
    @Test
    public void firstStartCreatesTheDatabaseAndOpensTheTutorial() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.screen() instanceof DatabaseCreationScreen);
        assertTrue(host.waitFor(ConsentCheckScreen.class, 500));
        assertTrue(host.waitFor(TutorialScreen.class, 1000));
        host.close();
    }

    @Test
    public void laterStartReadsTheExistingDatabaseAndOpensTheMenu() {
        GameHost first = GameHost.launchBehindLicenceCheck();
        assertTrue(first.waitFor(TutorialScreen.class, 1500));
        for (String text : new String[] {"TutorialInfo1", "TutorialInfo2", "TutorialInfo3", "TutorialInfo4", "SkipTutorial"}) {
            first.frames(100);
            assertTrue(first.tap(text));
        }
        first.close();

        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.screen() instanceof ConsentCheckScreen);
        assertTrue(host.waitFor(MainMenuScreen.class, 1000));
        host.close();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.waitFor(TutorialScreen.class, 1500));
        for (String text : new String[] {"TutorialInfo1", "TutorialInfo2", "TutorialInfo3", "TutorialInfo4", "SkipTutorial",
                "TutorialMainMenuInfo1", "TutorialMainMenuInfo2", "TutorialMainMenuInfo3", "TutorialMainMenuInfo4",
                "TutorialMainMenuInfo5", "TutorialMainMenuInfo6", "TutorialMainMenuInfo_Last"}) {
            host.frames(100);
            assertTrue(text, host.tap(text));
        }
        Object[][] buttons = {{"QuickGame", PlaySelectionScreen.class}, {"Challenge", ChallengeDetailScreen.class},
                {"Settings", VibrationSettings.class}, {"Shop", StoreScreen2.class}, {"Multiplayer", TcpRoomsScreen.class}};
        for (Object[] button : buttons) {
            host.frames(100);
            assertTrue((String) button[0], host.tap((String) button[0]));
            assertTrue((String) button[0], host.waitFor((Class<?>) button[1], 300));
            host.stage().keyDown(Input.Keys.BACK);
            host.stage().keyUp(Input.Keys.BACK);
            assertTrue((String) button[0], host.waitFor(MainMenuScreen.class, 300));
        }
        Vector2 header = host.stage().stageToScreenCoordinates(new Vector2(956, 1033));
        host.stage().touchDown((int) header.x, (int) header.y, 0, 0);
        host.stage().touchUp((int) header.x, (int) header.y, 0, 0);
        assertTrue(host.waitFor(CreditsScreen.class, 300));
        host.stage().keyDown(Input.Keys.BACK);
        host.stage().keyUp(Input.Keys.BACK);
        assertTrue(host.waitFor(MainMenuScreen.class, 300));
        String[][] gates = {{"Profile", "ServerIsDisabled", "OK"}, {"TeamCareer", "LeagueModeDisabled", "Cancel"},
                {"PlayerCareer", "CareerModeDisabled", "Cancel"}};
        for (String[] gate : gates) {
            host.frames(50);
            assertTrue(gate[0], host.tap(gate[0]));
            host.frames(50);
            assertTrue(host.describe(), host.describe().contains(gate[1]));
            assertTrue(gate[2], host.tap(gate[2]));
        }
        host.stage().keyDown(Input.Keys.BACK);
        host.stage().keyUp(Input.Keys.BACK);
        assertTrue(host.isClosing());
        host.close();
    }

    @Test
    public void unreadableProfileShowsTheProfileError() throws Exception {
        File profile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profile/SpeedwayChallengeProfile");
        profile.getParentFile().mkdirs();
        Files.write(profile.toPath(), new byte[] {1, 2, 3});

        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.screen() instanceof ProfileErrorScreen);
        host.close();
    }

    @Test
    public void unreadableDeviceDataIsMadeAfresh() throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "SpeedwayChallengeDeviceData").toPath(), "#".getBytes());

        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.screen() instanceof DatabaseCreationScreen);
        host.close();
    }

    @Test
    public void unreadableDatabaseShowsTheDatabaseError() throws Exception {
        GameHost first = GameHost.launchBehindLicenceCheck();
        assertTrue(first.waitFor(TutorialScreen.class, 1500));
        File database = new SpeedwayDatabase(first.game.getNavigator(), first.game.getSettings()).getDatabase().getFile();
        first.close();
        Files.write(database.toPath(), new byte[] {1, 2, 3});

        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.screen() instanceof DatabaseErrorDialog);
        host.close();
    }

    @Test
    public void olderDatabaseIsUpgraded() {
        GameHost first = GameHost.launchBehindLicenceCheck();
        assertTrue(first.waitFor(TutorialScreen.class, 1500));
        File database = new SpeedwayDatabase(first.game.getNavigator(), first.game.getSettings()).getDatabase().getFile();
        first.close();
        SQLiteDatabase sqlite = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        sqlite.setVersion(0);
        sqlite.close();

        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.screen() instanceof DatabaseUpgradeScreen);
        assertTrue(host.waitFor(TutorialScreen.class, 1500));
        host.close();
    }
}

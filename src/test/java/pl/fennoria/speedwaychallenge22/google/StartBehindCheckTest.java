package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import app.ads.consent.ConsentCheckScreen;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseCreationScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseErrorDialog;
import pl.fennoria.speedwaychallenge22.game.screens.career.DatabaseUpgradeScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.MainMenuScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileErrorScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.TutorialScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.SpeedwayDatabase;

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
    public void unreadableProfileShowsTheProfileError() throws Exception {
        File profile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profile/SpeedwayChallengeProfile");
        profile.getParentFile().mkdirs();
        Files.write(profile.toPath(), new byte[] {1, 2, 3});

        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.screen() instanceof ProfileErrorScreen);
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

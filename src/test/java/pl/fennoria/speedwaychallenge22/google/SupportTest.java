package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import onlineserver.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import pl.fennoria.speedwaychallenge22.game.screens.career.ProfileErrorScreen;
import pl.fennoria.speedwaychallenge22.game.sqlite.PlayerCareerDatabase;
import pl.fennoria.speedwaychallenge22.google.settings.VibrationSettings;

/**
 * Support paths: a problem report from Settings is zipped with the log and the career files and
 * uploaded to the stand-in diagnostics server; the error screen opens the log in another app.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    private static Map<String, byte[]> unzip(byte[] zip) throws Exception {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                entries.put(entry.getName(), in.readAllBytes());
            }
        }
        return entries;
    }

    @Test
    public void problemReportIsZippedWithTheLogAndCareerFilesAndSent() throws Exception {
        StandInServer server = GameHost.startStandInServer();
        GameHost host = GameHost.launchBehindLicenceCheck();
        try {
            assertTrue(host.toMainMenu());
            File career = new PlayerCareerDatabase(host.game.getSettings(), 2).getDatabase().getFile();
            career.getParentFile().mkdirs();
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(career, null);
            database.execSQL("CREATE TABLE filler (text TEXT)");
            for (int row = 0; row < 40; row++) {
                database.execSQL("INSERT INTO filler VALUES (?)", new Object[] {"row " + row + " ".repeat(900)});
            }
            database.close();

            assertTrue(host.tap("Settings"));
            assertTrue(host.waitFor(VibrationSettings.class, 300));
            assertTrue(host.tap("Report"));
            assertTrue(host.type("Race freezes"));
            assertTrue(host.tap("AttachGameData"));
            assertTrue(host.tap("Send"));
            for (int frame = 0; frame < 300 && !host.texts().contains("DiagnosticFileSent"); frame++) {
                host.frames(1);
            }
            assertTrue(host.describe(), host.texts().contains("DiagnosticFileSent"));

            byte[] zip = server.getDiagnosticFile("diagnosticFile.zip");
            assertNotNull(zip);
            assertArrayEquals(Files.readAllBytes(host.game.getDiagnosticFile().toPath()), zip);
            assertEquals("Race freezes", server.getDiagnosticSender("diagnosticFile.zip")[0]);
            Map<String, byte[]> entries = unzip(zip);
            assertEquals(entries.keySet().toString(), 2, entries.size());
            assertArrayEquals(Files.readAllBytes(career.toPath()), entries.get(career.getName()));
            assertTrue(new String(entries.get("SC_log.txt"), StandardCharsets.UTF_8).contains("Installing gdx-pay"));
            assertTrue(host.tap("OK"));
        } finally {
            host.close();
            server.stop();
            GameHost.standInServer = null;
        }
    }

    @Test
    public void errorScreenOpensTheLogInAnotherApp() throws Exception {
        File profile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "profile/SpeedwayChallengeProfile");
        profile.getParentFile().mkdirs();
        Files.write(profile.toPath(), new byte[] {1, 2, 3});
        GameHost host = GameHost.launchBehindLicenceCheck();
        assertTrue(host.screen() instanceof ProfileErrorScreen);
        host.frames(2);

        assertTrue(host.tap("ViewLog"));
        Intent view = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("SC_log.txt", view.getData().getLastPathSegment());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String log = new String(Files.readAllBytes(host.game.getLogFile().toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Creating game"));
        host.close();
    }
}

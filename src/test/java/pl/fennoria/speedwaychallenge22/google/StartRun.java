package pl.fennoria.speedwaychallenge22.google;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start command: starts the game behind the licence check, runs its frames and prints each
 * screen it shows and each toast message; -Dtaps="Text,Text" taps buttons by their text, one after another (@x:y taps the
 * stage at those coordinates, for a picture with no text on it; @ride rides the heat on the race screen; @next waits for the next screen (an online heat runs on the server's clock); BACK presses the phone's Back key; RESTART closes
 * the game and starts it again on the same data; NEWPHONE does so as on another phone: without the device id and profile).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void run() {
        GameHost host = GameHost.launchBehindLicenceCheck();
        String shown = "";
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        int tap = 0;
        int still = 0;
        int toasts = ShadowToast.shownToastCount();
        for (int frame = 0; frame < 50000; frame++) {
            host.frames(1);
            String now = host.describe();
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
            }
            if (!now.equals(shown)) {
                System.out.println("SCREEN " + now);
                shown = now;
                still = 0;
            } else if (++still % 100 == 0 && tap < taps.length && (taps[tap].trim().equals("RESTART") || taps[tap].trim().equals("NEWPHONE"))) {
                System.out.println(taps[tap].trim());
                host.close();
                if (taps[tap].trim().equals("NEWPHONE")) {
                    GameHost.forgetDevice();
                }
                host = GameHost.launchBehindLicenceCheck();
                tap++;
                shown = "";
            } else if (still % 100 == 0 && tap < taps.length && tap(host, taps[tap].trim())) {
                System.out.println("TAP " + taps[tap++]);
                still = 0;
            } else if (still == 600) {
                System.out.println(tap < taps.length ? "NOT FOUND " + taps[tap] : "END");
                break;
            }
        }
        host.close();
    }

    /**
     * Taps a button by its text, or, written @x:y, the stage at those coordinates; @ride rides a
     * heat to its end; @next runs frames until another screen shows.
     */
    private static boolean tap(GameHost host, String tap) {
        if (tap.equals("BACK")) {
            host.back();
            return true;
        }
        if (!tap.startsWith("@")) {
            return host.tap(tap);
        }
        if (tap.equals("@ride")) {
            return host.rideHeat(10000);
        }
        if (tap.equals("@next")) {
            Object shown = host.screen();
            for (int frame = 0; frame < 20000 && host.screen() == shown; frame++) {
                host.frames(1);
            }
            return host.screen() != shown;
        }
        String[] xy = tap.substring(1).split(":");
        host.tapAt(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        return true;
    }
}

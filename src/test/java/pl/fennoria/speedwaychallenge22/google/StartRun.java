package pl.fennoria.speedwaychallenge22.google;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: starts the game behind the licence check, runs its frames and prints each
 * screen it shows; -Dtaps="Text,Text" taps buttons by their text, one after another.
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
        for (int frame = 0; frame < 5000; frame++) {
            host.frames(1);
            String now = host.describe();
            if (!now.equals(shown)) {
                System.out.println("SCREEN " + now);
                shown = now;
                still = 0;
            } else if (++still % 100 == 0 && tap < taps.length && host.tap(taps[tap].trim())) {
                System.out.println("TAP " + taps[tap++]);
                still = 0;
            } else if (still == 600) {
                System.out.println(tap < taps.length ? "NOT FOUND " + taps[tap] : "END");
                break;
            }
        }
        host.close();
    }
}

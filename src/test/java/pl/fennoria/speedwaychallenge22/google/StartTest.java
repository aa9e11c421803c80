package pl.fennoria.speedwaychallenge22.google;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pl.fennoria.speedwaychallenge22.game.screens.InitializingGameScreen;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void unlicensedCopyClosesAtTheSplash() {
        GameHost host = GameHost.launch();
        assertTrue(host.screen() instanceof InitializingGameScreen);

        for (int i = 0; i < 500 && !host.isClosing(); i++) {
            host.frames(1);
        }

        assertTrue(host.isClosing());
        host.close();
    }
}

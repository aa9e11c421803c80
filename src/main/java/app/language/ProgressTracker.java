package app.language;

import com.badlogic.gdx.Gdx;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;

/**
 * Opens the game's page in the store it was installed from, for updates and ratings, and notes
 * the races the player gets ready for.
 */
public class ProgressTracker {
    private final String storePageUrl;

    public ProgressTracker(String storePageUrl) {
        this.storePageUrl = storePageUrl;
    }

    public void openStorePage() {
        Gdx.net.openURI(storePageUrl);
    }

    public void onRaceReady(Race race) {
        Logger.info("Race ready: " + race);
    }
}

/*
 * Upgrades the database in the background behind the progress screen. On success it opens the
 * screen the database supplies; on failure it opens an error screen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Screen;

import app.game.BaseGame;
import app.game.factory.Request;
import pl.fennoria.speedwaychallenge22.game.sqlite.DatabaseTables;

public class DatabaseUpgradeScreen extends AsyncProgressScreen {

    DatabaseTables database;

    public DatabaseUpgradeScreen(BaseGame game, DatabaseTables database) {
        super(game, null);
        this.database = database;
    }

    @Override
    boolean performTask(Request g) {
        return database.upgradeDatabase(g);
    }

    @Override
    Screen createNextScreen(boolean result) {
        if (result == true)
            return database.createScreen(game);
        else
            return new ErrorScreen(game, "FailedExecuteUpgradingDB", true);
    }

    @Override
    String getMessage() {
        return localize("UpgradingDatabase");
    }

    @Override
    public void onBack() {

    }
}

/*
 * Runs database creation as an asynchronous progress screen. performTask passes the request to
 * DatabaseTables.createDatabase, and its boolean result picks the next screen: the one the
 * database builds on success, or an error screen on failure. onBack is overridden to do nothing.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Screen;

import pl.fennoria.speedwaychallenge22.game.sqlite.DatabaseTables;
import app.game.BaseGame;
import app.game.factory.Request;

public class DatabaseCreationScreen extends AsyncProgressScreen {
    DatabaseTables database;

    public DatabaseCreationScreen(BaseGame game, DatabaseTables database) {
        super(game, null);
        this.database = database;
    }

    @Override
    boolean performTask(Request request) {
        return database.createDatabase(request);
    }

    @Override
    Screen createNextScreen(boolean result) {
        if (result) {
            return database.createScreen(game);
        }
        else {
            // The message is a localization key that ErrorScreen receives as is.
            return new ErrorScreen(game, "FailedExecuteCreatingDB", true);
        }
    }

    @Override
    String getMessage() {
        return localize("CreatingDatabase");
    }

    @Override
    public void onBack() { /* do nothing */ }
}

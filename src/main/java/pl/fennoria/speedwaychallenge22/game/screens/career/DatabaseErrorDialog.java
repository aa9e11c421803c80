/*
 * Error screen shown when the career database cannot be read. It always displays the given
 * message, and it offers a two-step recovery only when a database object is supplied. Saving a
 * backup passes the database file to the settings' backup and share calls, hides the save button
 * and reveals the delete button, which starts out hidden. Deleting closes the database and removes
 * its file, then hides the delete button once the file is gone. With a null database neither
 * button is created, so neither click handler can run.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.language.FileBackup;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class DatabaseErrorDialog extends ErrorScreen {
    private TextButton saveBackupButton;
    private TextButton deleteButton;
    private SqliteDatabase database;

    /**
     * Both button builders read the database field, so it has to be assigned before they run.
     */
    public DatabaseErrorDialog(BaseGame game, SqliteDatabase database, String message, boolean badReceipt) {
        super(game, "ProblemReadingDatabase", badReceipt);
        this.database = database;
        addMessageLabel(message);
        addSaveBackupButton();
        addDeleteButton();
    }

    private void addDeleteButton() {
        if(database != null) {
            deleteButton = widgets.createDefaultTextButton(localize("Delete"));
            deleteButton.setBounds(500, 250, 400, 100);
            deleteButton.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    onDeleteClicked(event, x, y, pointer, button);
                }
            });
            // The button stays hidden until a backup has been saved, so deletion is only offered
            // after a copy has been made.
            deleteButton.setVisible(false);

            stage.addActor(deleteButton);
        }
    }

    private void addMessageLabel(String message){
        Label receiptInfo = widgets.createNormalAlignedLabel(message, Align.center);
        receiptInfo.setBounds(0, 350, 1920, 350);
        receiptInfo.setWrap(true);
        stage.addActor(receiptInfo);
    }

    private void addSaveBackupButton() {
        if(database != null) {
            saveBackupButton = widgets.createDefaultTextButton(localize("SaveBackup"));
            saveBackupButton.setBounds(50, 250, 400, 100);
            saveBackupButton.addListener(new EnabledClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);

                    onSaveBackupClicked(event, x, y, pointer, button);
                }
            });

            stage.addActor(saveBackupButton);
        }
    }

    /**
     * A SQLiteGdxException from close is dropped, so the file deletion is still attempted. If
     * deleteFile returns false, the button stays visible for another try.
     */
    public void onDeleteClicked (InputEvent event, float x, float y, int pointer, int button) {
        try {
            database.close();
        } catch(SQLiteGdxException e) {

        }

        if(database.deleteFile()) {
            deleteButton.setVisible(false);
        }
    }

    public void onSaveBackupClicked (InputEvent event, float x, float y, int pointer, int button) {
        // The settings object is used as the FileBackup, and the result of backing up the database
        // file goes straight to share.
        FileBackup backup = game.getSettings();
        backup.share(backup.backup(database.getFile()));

        saveBackupButton.setVisible(false);
        deleteButton.setVisible(true);
    }
}

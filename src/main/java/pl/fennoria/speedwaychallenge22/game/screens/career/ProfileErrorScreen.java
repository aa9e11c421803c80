/*
 * Builds on the base error screen for the "ProblemReadingProfile" message and adds two buttons
 * placed side by side on the stage. Reset asks for confirmation first. It hides itself only when
 * the context reports that the reset succeeded. Save exports the profile file straight away with
 * no prompt and then hides itself.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.game.BaseGame;
import app.archive.Callback;
import app.language.FileBackup;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

/**
 * Shown when the profile could not be read; lets the player reset the profile or save the file as text.
 */
public class ProfileErrorScreen extends ErrorScreen
{
    private TextButton resetButton;
    private TextButton saveButton;

    public ProfileErrorScreen(BaseGame game)
    {
        // Both buttons are created after the base constructor returns, because they are built from
        // the inherited widgets and stage fields.
        super(game, "ProblemReadingProfile", true);

        addResetButton();
        addSaveButton();
    }

    private void addResetButton()
    {
        resetButton = widgets.createDefaultTextButton(localize("ResetProfile"));
        resetButton.setBounds(500, 250, 400, 100);
        resetButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                // The inherited listener handling runs first; the reset request is only a
                // confirmation dialog, so nothing changes until the player accepts.
                super.touchUp(event, x, y, pointer, button);
                onResetProfile(event, x, y, pointer, button);
            }
        });
        stage.addActor(resetButton);
    }

    private void addSaveButton()
    {
        saveButton = widgets.createDefaultTextButton(localize("SaveAsTxt"));
        saveButton.setBounds(50, 250, 400, 100);
        saveButton.addListener(new EnabledClickListener()
        {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                onSaveAsTxt(event, x, y, pointer, button);
            }
        });
        stage.addActor(saveButton);
    }

    public void onResetProfile(InputEvent event, float x, float y, int pointer, int button)
    {
        showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToRemoveProfile"), new Callback()
        {
            @Override
            public void execute()
            {
                // resetProfile reports success as a boolean. On failure the button stays visible,
                // so the player can try again.
                if (game.getContext().resetProfile())
                {
                    beginActionSequence();
                    // Hiding the button after a successful reset stops the profile from being
                    // reset a second time on this screen.
                    resetButton.setVisible(false);
                }
            }
        }));
    }

    public void onSaveAsTxt(InputEvent event, float x, float y, int pointer, int button)
    {
        FileHandle file = game.getContext().getProfileFile();
        FileBackup settings = game.getSettings();
        // backup receives the underlying java.io.File of the profile handle, and whatever it
        // returns goes to share.
        settings.share(settings.backup(file.file()));
        // The button is hidden whatever share does, so the export can be started once per visit to
        // this screen.
        saveButton.setVisible(false);
    }

}

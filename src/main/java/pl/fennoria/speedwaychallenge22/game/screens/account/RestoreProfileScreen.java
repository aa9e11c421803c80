/*
 * Restores an online profile from an e-mail address and password sent to the online client. The
 * constructor builds a listener that forwards onPasswordChanged through postRunnable to
 * onRestoreResult. show registers it and hide removes it. submitRestore trims and checks both
 * fields, shows a waiting message and sends them. On success the screen switches to
 * EditOnlineProfileScreen; on failure the server message is shown as a localized dialog.
 */
package pl.fennoria.speedwaychallenge22.game.screens.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import app.game.BaseGame;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class RestoreProfileScreen extends BaseScreen {

    private NullOnlineListener listener;
    private OnlineClient client;

    private TextField emailField;
    private TextField passwordField;
    private Actor waitIndicator;

    public RestoreProfileScreen(BaseGame game, BaseMatch model) {
        super(game, model, "RestoreProfile", true);
        client = game.getOnlineManager();
        listener = new NullOnlineListener() {
            @Override
            public void onPasswordChanged(final boolean success, final String message) {
                // The result is handled on the libGDX application thread, where the wait indicator
                // and dialogs are changed.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        onRestoreResult(success, message);
                    }
                });
            }
        };
        createWidgets();
        hideTopButtons();
    }

    private void onRestoreResult(boolean success, String message) {
        // The waiting message is hidden whatever the result.
        waitIndicator.setVisible(false);
        if (success) {
            // On success this screen is replaced by the profile editor, which gets the same game
            // and model.
            switchScreen(new EditOnlineProfileScreen(game, model), 2);
        } else {
            showDialog(widgets.createLargeDialog(localize(message)));
        }
    }

    private TextField createEmailField() {
        Label label = widgets.createLargeLabel(localize("Mail") + ":");
        label.setBounds(200, 800, 400, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);

        TextField field = widgets.createDefaultTextField("");
        field.setBounds(650, 800, 800, 100);
        stage.addActor(field);
        return field;
    }

    private TextField createPasswordField() {
        Label label = widgets.createLargeLabel(localize("Password") + ":");
        label.setBounds(200, 600, 400, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);

        TextField field = widgets.createDefaultTextField("");
        field.setBounds(650, 600, 800, 100);
        // Typed characters show as '*'. The real text is still read through getText in
        // submitRestore.
        field.setPasswordMode(true);
        field.setPasswordCharacter('*');
        stage.addActor(field);
        return field;
    }

    private void createRestoreButton() {
        Actor btn = widgets.createDefaultTextButton(localize("RestoreProfile"));
        btn.setBounds(650, 200, 800, 100);
        btn.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                submitRestore();
            }
        });
        stage.addActor(btn);
    }

    private Actor createWaitIndicator() {
        // Shown while a restore request is waiting and hidden in onRestoreResult.
        WidgetGroup group = widgets.createCenteredMessage(localize("WaitingForServerResponse"));
        stage.addActor(group);

        return group;
    }

    private void createWidgets() {
        emailField = createEmailField();
        passwordField = createPasswordField();
        waitIndicator = createWaitIndicator();
        createRestoreButton();
    }

    private void submitRestore() {
        String mail = emailField.getText().trim();
        // The password is trimmed as well, so " abc " is sent as "abc", and a password made only
        // of spaces counts as empty.
        String pass = passwordField.getText().trim();
        // The mail is checked before the password, so when both are empty only the WriteMail
        // dialog appears.
        if (mail.length() == 0) {
            showDialog(widgets.createLargeDialog(localize("WriteMail")));
            return;
        }
        if (pass.length() == 0) {
            showDialog(widgets.createLargeDialog(localize("WritePassword")));
            return;
        }

        waitIndicator.setVisible(true);
        // The trimmed values are sent and the wait indicator stays up until the listener reports a
        // result.
        client.sendRestoreProfile(mail, pass);
    }

    @Override
    public void hide() {
        super.hide();
        // Paired with addListener in show, so results arriving after the screen is hidden are not
        // handled here.
        client.removeListener(listener);
    }

    @Override
    public void show() {
        super.show();
        client.addListener(listener);
    }
}

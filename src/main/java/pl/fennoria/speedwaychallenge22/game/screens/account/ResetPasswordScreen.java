/*
 * Collects an e-mail address and asks the online client to send a password reset. The constructor
 * builds a listener that forwards onLoginResult through postRunnable to onResetResult. show
 * registers it and hide removes it. Submitting checks the field, shows a waiting message and sends
 * the request with the current language. The result hides the message and either confirms and goes
 * back or shows a localized error.
 */
package pl.fennoria.speedwaychallenge22.game.screens.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import app.archive.Callback;
import app.cloudsync.NullOnlineListener;
import app.cloudsync.OnlineClient;
import app.game.BaseGame;
import app.language.GameOptions;
import pl.fennoria.speedwaychallenge22.game.screens.career.BaseScreen;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class ResetPasswordScreen extends BaseScreen {

    private NullOnlineListener listener;
    private OnlineClient client;

    private String prefillMail;
    private TextField emailField;
    private Actor waitIndicator;

    public ResetPasswordScreen(BaseGame game, String prefillMail) {
        // No match model is given for this screen, so null is passed.
        super(game, null, "ResetPasswordScreen", true);
        client = game.getOnlineManager();
        listener = new NullOnlineListener() {
            @Override
            public void onLoginResult(final boolean success, final String message) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        onResetResult(success, message);
                    }
                });
            }
        };
        this.prefillMail = prefillMail;
        createWidgets();
        hideTopButtons();
    }

    private TextField createEmailField() {
        Label label = widgets.createLargeLabel(localize("Mail") + ":");
        label.setBounds(200, 600, 400, 100);
        label.setAlignment(Align.right);
        stage.addActor(label);

        // The field starts with the address passed to the constructor.
        TextField field = widgets.createDefaultTextField(prefillMail);
        field.setBounds(650, 600, 800, 100);
        stage.addActor(field);
        return field;
    }

    private TextButton createResetButton() {
        TextButton button = widgets.createDefaultTextButton(localize("Reset"));
        button.setBounds(650, 200, 500, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                submitReset();
            }
        });
        stage.addActor(button);

        return button;
    }

    private Actor createWaitIndicator() {
        // Made visible while a reset request is waiting and hidden again in onResetResult.
        WidgetGroup group = widgets.createCenteredMessage(localize("WaitingForServerResponse"));
        stage.addActor(group);

        return group;
    }

    private void createWidgets() {
        emailField = createEmailField();
        waitIndicator = createWaitIndicator();
        createResetButton();
    }

    private void submitReset() {
        // Whitespace-only input is rejected, and the trimmed text is what gets sent.
        if (emailField.getText().trim().length() == 0) {
            showDialog(widgets.createLargeDialog(localize("WriteMail")));
            return;
        }
        waitIndicator.setVisible(true);
        // Passes the language from GameOptions along with the trimmed address.
        client.sendResetPassword(GameOptions.getInstance().getLanguage(), emailField.getText().trim());
    }

    private void onResetResult(boolean success, String message) {
        waitIndicator.setVisible(false);
        if (success) {
            // The only choice is OK, and its callback calls goBack to leave this screen.
            showDialog(widgets.createDefaultChoiceDialog(localize("CheckYourMailboxToConfirmAddress"), new String[]{localize("OK")}, new Callback[]{new Callback() {
                @Override
                public void execute() {
                    goBack();
                }
            }
            }));
        } else {
            // On failure the server's message is used as a localization key for the dialog text.
            showDialog(widgets.createLargeDialog(localize(message)));
        }
    }

    @Override
    public void hide() {
        super.hide();
        client.removeListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // The listener is added on every show and matched by removeListener in hide.
        client.addListener(listener);
    }
}

/*
 * Lets the player browse team logos, buy a locked one, equip an owned one and change the online
 * nickname. A selector change calls showLogo, which fills the preview and shows either the equip
 * button or the buy button; the two share one spot. Equip and nickname requests go to the
 * OnlineClient while a waiting message is shown. profileListener is attached in show() and removed
 * in hide(); it posts the server reply to the render thread, where onNicknameResult hides the
 * message and shows a dialog on failure. Purchases need a confirm dialog and are recorded in the
 * game context.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.LockedItemPanel;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.OptionSelector;
import app.game.BaseGame;
import app.cloudsync.LogoRegistry;
import app.cloudsync.OnlineLogo;
import app.cloudsync.OnlineClient;
import app.cloudsync.NullOnlineListener;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.match.BaseMatch;
import app.match.settings.ClientSettings;

public class TeamSettingsScreen extends RiderGearScreen {
    /**
     * The listener below is attached to this client only between show() and hide().
     */
    private final OnlineClient profile = game.getOnlineManager();
    private final NullOnlineListener profileListener = new NullOnlineListener() {
        @Override
        public void onPasswordChanged(final boolean result, final String message) {
            // the server answer arrives off the render thread
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Runs on the render thread, so it can change widgets.
                    onNicknameResult(result, message);
                }
            });
        }
    };

    /* Ui */
    private final OptionSelector logoSelector;
    private final Button equipButton;
    private final Button buyButton;
    private final LockedItemPanel logoPreview;
    private final TextField nicknameField;

    private final Actor waitingActor;

    public TeamSettingsScreen(BaseGame game, BaseMatch team, ClientSettings raceState, String nickname, String logoFile) {
        super(game, team, raceState);

        // The preview is created after the selector, so it is drawn over the part of the selector
        // it overlaps.
        logoSelector = createLogoSelector();
        logoPreview = createLogoPreview();
        equipButton = createEquipButton();
        buyButton = createBuyButton2();
        nicknameField = createNicknameField();

        createNicknameButton();
        waitingActor = createWaitingActor();

        // The options are set before the saved logo's index is selected, because that index points
        // into this list.
        logoSelector.setOptions(LogoRegistry.createEmptyNames(), 0);

        nicknameField.setText(nickname);
        logoSelector.setSelectedIndex(LogoRegistry.indexOfLogo(logoFile));
    }

    private void purchaseLogo(OnlineLogo logo) {
        // The logo is added to the context, and showLogo runs again so the equip and buy buttons
        // are checked against the logo's new state.
        game.getContext().addLogo(logo);

        showLogo(logo);
        beginActionSequence();
    }

    private void onBuyClicked2() {
        buyLogo();
    }

    private void onEquipClicked() {
        // The waiting message stays up until a server reply reaches onNicknameResult.
        waitingActor.setVisible(true);

        OnlineLogo logo = getSelectedLogo();
        if (logo != null) {
            profile.sendChangeLogoFileName(logo.getName2());
        }
    }

    private void onSaveNickname() {
        // Trimming makes input that is only spaces count as empty and get the WriteNickName
        // dialog.
        final String nickname = nicknameField.getText().trim();

        if (nickname.length() > 0) {
            showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureToChangeNickName"), new Callback() {
                @Override
                public void execute() { super.execute();

                    waitingActor.setVisible(true);
                    // The trimmed nickname is captured as a final local and sent only after
                    // confirmation.
                    profile.sendChangeNickName(nickname);
                }
            }));
        }
        else {
            showDialog(widgets.createLargeDialog(localize("WriteNickName")));
        }
    }

    private void onNicknameResult(boolean result, String message) {
        waitingActor.setVisible(false);

        if (!result) {
            // The server's message is used as a localization key.
            showDialog(widgets.createLargeDialog(localize(message)));
        }
    }

    // *** ui ***

    private Button createBuyButton2() {
        Button button = uiFactory.getUnlockLogoButton();
        // Same bounds as the equip button; showLogo keeps exactly one of the two visible.
        button.setBounds(570, 831,100, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onBuyClicked2();
            }
        });
        stage.addActor(button);
        return button;
    }

    private Button createEquipButton() {
        Button button = uiFactory.getAcceptLogoButton();
        button.setBounds(570, 831,100, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onEquipClicked();
            }
        });
        stage.addActor(button);
        return button;
    }

    private void createNicknameButton() {
        Actor button = uiFactory.getAcceptNickNameButton();
        button.setBounds(570, 650,100, 100);
        button.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                onSaveNickname();
            }
        });
        stage.addActor(button);
    }

    private OptionSelector createLogoSelector() {
        OptionSelector selector = widgets.createTransparentArrowSelection(new Callback() {
            @Override
            public void execute() {
                onLogoChanged();
            }
        });

        // Covers x 50 to 550 and y 800 to 963.
        selector.setBounds(50, 800,500, 163);

        stage.addActor(selector);
        return selector;
    }

    private LockedItemPanel createLogoPreview() {
        LockedItemPanel panel = widgets.createLargeSwitch(false);
        panel.setTouchable(Touchable.enabled);
        // The preview sits at x 220 to 383 inside the selector's area, which is why onLogoChanged
        // brings it to the front.
        panel.setBounds(220, 800,163, 163);

        panel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onPreviewClicked();
            }
        });

        stage.addActor(panel);
        return panel;
    }

    private TextField createNicknameField() {
        TextField edit = widgets.createDefaultTextField("");
        edit.setBounds(50, 650,500, 100);
        // Input is capped at 30 characters.
        edit.setMaxLength(30);

        stage.addActor(edit);
        return edit;
    }

    private Actor createWaitingActor() {
        Actor widget = widgets.createCenteredMessage(localize("WaitingForServerResponse"));
        widget.setVisible(false);

        stage.addActor(widget);
        return widget;
    }

    private OnlineLogo getSelectedLogo() {
        int index = logoSelector.getSelectedIndex();
        // The result can be null; every caller checks before using it.
        return LogoRegistry.getLogo(index);
    }

    private void onPreviewClicked() {
        buyLogo();
    }

    private void onLogoChanged() {
        OnlineLogo item = getSelectedLogo();
        if (item != null) {
            showLogo(item);
        }

        // Keeps the preview above the overlapping selector so it stays visible and clickable after
        // each change.
        logoPreview.toFront();
    }

    /**
     * Both the buy button and a click on the preview come here. Nothing happens unless the
     * selected logo exists and is not yet available.
     */
    private void buyLogo() {
        final OnlineLogo item = getSelectedLogo();
        if (item != null && !item.isAvailable()) {
            if (game.getContext().getProfile().canAfford(item.getCapacity())) {
                // The logo goes into the Callback as data and is read back with getData when the
                // player confirms.
                showDialog(widgets.createDefaultConfirmDialog(localize("AreYouSureYouWantToBuyLogoFor") + " " + NumberFormatter.formatScp(item.getCapacity()) + "?", new Callback(item) {
                    @Override
                    public void execute() {
                        purchaseLogo((OnlineLogo) getData());
                    }
                }));
            }
            else {
                // The "\r\n" puts the required amount on its own line.
                showDialog(widgets.createLargeDialog(localize("NotEnoughSCP") + "\r\n" + localize("YouNeed") + " " + NumberFormatter.formatScp(item.getCapacity()) + "!"));
            }
        }
    }

    private void showLogo(OnlineLogo item) {
        // The drawable is looked up by the logo's getName2, the same value onEquipClicked sends to
        // the server.
        TextureRegion region = game.getPlatform().getShaderAssets().getNamedDrawable(item.getName2()).getRegion();
        logoPreview.setItemWithRegion(item, region);

        if (item.isAvailable()) {
            equipButton.setVisible(true);
            buyButton.setVisible(false);
        }
        else {
            equipButton.setVisible(false);
            buyButton.setVisible(true);
        }
    }

    @Override
    public void hide() {
        super.hide();
        // This pairs with addListener in show(), so replies that arrive while the screen is hidden
        // are not handled here.
        profile.removeListener(profileListener);
    }

    @Override
    public void show() {
        super.show();
        // Attached each time the screen appears, to receive server replies.
        profile.addListener(profileListener);
    }
}

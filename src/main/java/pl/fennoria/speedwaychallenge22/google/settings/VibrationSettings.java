/*
 * Settings screen with a single vibration checkbox. buildLayout, which the constructor calls,
 * reads the current setting from the game's options, and the checked state is written back to
 * those options only when the user leaves through onBack.
 */
package pl.fennoria.speedwaychallenge22.google.settings;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import app.ads.consent.AdsSettingsScreen;

import pl.fennoria.speedwaychallenge22.google.GoogleApplication;
import pl.fennoria.speedwaychallenge22.google.services.GoogleOptions;

public class VibrationSettings extends AdsSettingsScreen {
    private GoogleOptions option;
    private CheckBox vibrationBox;

    public VibrationSettings(GoogleApplication game) {
        super(game);
        buildLayout(game);
    }

    @Override
    public void onBack() {
        super.onBack();
        // The checkbox is read only here, so toggling it has no effect on the options until the
        // screen is left.
        boolean isVibar = vibrationBox.isChecked();
        option.setVibrationEnabled(isVibar);
    }

    protected void buildLayout(GoogleApplication game) {
        option = game.getGoogleOptions();
        table.row().height(110f);

        table.add(createRowLabel(localize("Vibration")));

        // The box starts checked or unchecked to match the stored option.
        vibrationBox = createCheckBox(option.isVibrationEnabled());
        table.add(vibrationBox).left().height(100f).colspan(3);
    }
}

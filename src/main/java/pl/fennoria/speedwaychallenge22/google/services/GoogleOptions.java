/*
 * Stores the vibration switch in a preferences file of its own, fetched again on each call, and
 * treats vibration as on until it has first been set.
 */
package pl.fennoria.speedwaychallenge22.google.services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Options only the Google Play version has, kept in their own preferences.
 */
public class GoogleOptions {
    private Preferences getPreferences() {
        return Gdx.app.getPreferences("SC22_GoogleOptions");
    }

    public boolean isVibrationEnabled() {
        return getPreferences().getBoolean("vibrationEnabled", true);
    }

    public void setVibrationEnabled(boolean enabled) {
        Preferences preferences = getPreferences();
        preferences.putBoolean("vibrationEnabled", enabled);
        // Flushing writes the change to storage at once, so the setting survives a restart.
        preferences.flush();
    }
}

/*
 * Reads and writes game settings in a named libGDX Preferences store through one lazily created
 * shared instance. Every getter reads the store afresh and falls back to a default, and every
 * setter flushes right away. The camera type is stored as its ordinal, while camera zoom is stored
 * once per camera type under a key built from the type's name. The language setting defaults to
 * the system locale until one is saved.
 */
package app.language;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Locale;

import pl.fennoria.speedwaychallenge22.core.enums.Language;
import pl.fennoria.speedwaychallenge22.game.enums.Camera3DType;

public class GameOptions {

    /**
     * Zoom keys use the constant's name, so each camera type keeps its own zoom, and reordering
     * the enum does not mix them up.
     */
    private static String cameraZoomKey(Camera3DType type) {
        return "camera3DZoomPercent_" + type.name();
    }

    private static GameOptions instance;
    public static GameOptions getInstance() {
        if (instance == null) {
            instance = new GameOptions();
        }
        return instance;
    }

    private Preferences getPreferences() {
        return Gdx.app.getPreferences("SC22_Options");
    }

    private void putCameraType(Preferences prefs, Camera3DType type) {
        // The ordinal is what getCameraType indexes back into values(), so reordering or removing
        // Camera3DType constants changes what a saved value means.
        prefs.putInteger("camera3DType", type.ordinal());
    }

    private void putCameraZoom(Preferences prefs, float zoom) {
        // The key comes from the camera type already stored, so setCameraZoom always changes the
        // zoom of the current type.
        prefs.putFloat(cameraZoomKey(getCameraType()), zoom);
    }

    private void putMusicVolume(Preferences prefs, int musicVolume) {
        prefs.putInteger("musicVolume", musicVolume);
    }

    private void putSoundVolume(Preferences prefs, int soundVolume) {
        prefs.putInteger("soundVolume", soundVolume);
    }

    public void saveAll(
        float cameraZoom,
        Camera3DType cameraType,
        boolean trailsEnabled,
        boolean dustEnabled,
        boolean quickStart,
        int musicVolume,
        int soundVolume,
        boolean limitFPS
    ) {
        Preferences prefs = getPreferences();
        putCameraType(prefs, cameraType);
        // The zoom is keyed by the cameraType argument, so it belongs to the type saved in this
        // same call.
        prefs.putFloat(cameraZoomKey(cameraType), cameraZoom);
        putMusicVolume(prefs, musicVolume);
        putSoundVolume(prefs, soundVolume);
        prefs.putBoolean("limitFPS", limitFPS);
        prefs.putBoolean("trailsEnabled", trailsEnabled);
        prefs.putBoolean("dustEnabled", dustEnabled);
        prefs.putBoolean("quickStartEnabled", quickStart);
        // A single flush persists all eight values together.
        prefs.flush();
    }

    /**
     * Both volumes are forced to 100 or 0, so any earlier custom volumes are overwritten.
     */
    public void setAudioEnabled(boolean enabled) {
        Preferences prefs = getPreferences();
        if (enabled) {
            putMusicVolume(prefs, 100);
            putSoundVolume(prefs, 100);
        } else {
            putMusicVolume(prefs, 0);
            putSoundVolume(prefs, 0);
        }
        prefs.flush();
    }

    public Camera3DType getCameraType() {
        int index = getPreferences().getInteger("camera3DType", 0);
        // A stored index outside values() makes this array access throw.
        return Camera3DType.values()[index];
    }

    public float getCurrentCameraZoom() {
        return getCameraZoom(getCameraType());
    }

    public float getCameraZoom(Camera3DType type) {
        // Types with no saved zoom get 0.1f.
        return getPreferences().getFloat(cameraZoomKey(type), 0.1f);
    }

    public boolean isDustEnabled() {
        return getPreferences().getBoolean("dustEnabled", true);
    }

    public Language getLanguage() {
        // The default is the first Language whose matchesLocale accepts the system locale, or
        // ENGLISH if none does; a saved language takes precedence.
        Language language = Language.ENGLISH;
        Locale locale = Locale.getDefault();
        for (Language l : Language.values()) {
            if (l.matchesLocale(locale)) {
                language = l;
                break;
            }
        }

        try {
            return Language.valueOf(
                getPreferences().getString("language", language.name())
            );
        } catch (Exception e) {
            // A stored name that matches no Language makes valueOf throw, and the result becomes
            // ENGLISH.
            return Language.ENGLISH;
        }
    }

    public int getMusicVolume() {
        return getPreferences().getInteger("musicVolume", 100);
    }

    public boolean isQuickStartEnabled() {
        return getPreferences().getBoolean("quickStartEnabled", false);
    }

    public int getSoundVolume() {
        return getPreferences().getInteger("soundVolume", 100);
    }

    public boolean isTrailsEnabled() {
        return getPreferences().getBoolean("trailsEnabled", true);
    }

    public void setCameraType(Camera3DType type) {
        Preferences prefs = getPreferences();
        putCameraType(prefs, type);
        prefs.flush();
    }

    public void setCameraZoom(float zoom) {
        Preferences prefs = getPreferences();
        putCameraZoom(prefs, zoom);
        prefs.flush();
    }

    public void setLanguage(Language language) {
        Preferences prefs = getPreferences();
        prefs.putString("language", language.name());
        prefs.flush();
    }
}

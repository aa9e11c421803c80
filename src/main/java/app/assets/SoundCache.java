/*
 * Holds the game's sound effects and soundtrack in one asset manager, grouped into shop sounds,
 * race sounds and the soundtrack, each with its own load and unload methods. Loading is queued:
 * callers poll updateLoading until it returns true, and only then do the getters return assets.
 * Before that, or after unloading, they return null instead of blocking. loadSoundtrackNow is the
 * one path that waits for loading to finish.
 */
package app.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class SoundCache implements Disposable {
    private final AssetManager manager;

    public SoundCache(FileHandleResolver resolver) {
        // Uses the default loaders, which cover both Sound and Music.
        manager = new AssetManager(resolver);
    }

    /**
     * Checks isLoaded first because get on an asset that is not loaded would throw rather than
     * return null.
     */
    private Sound getLoadedSound(String path) {
        if (manager.isLoaded(path)) {
            return manager.get(path);
        }
        return null;
    }

    /**
     * Loaded and still-queued sounds are unloaded, so repeated calls do nothing.
     */
    private void unloadIfLoaded(String path) {
        // contains also matches an asset still waiting in the queue, so a group can be unloaded
        // while it is loading.
        if (manager.contains(path)) {
            manager.unload(path);
        }
    }

    public void unloadShopSounds() {
        unloadIfLoaded("audio/garageScrew.wav");
        // sold.wav is also queued by loadSold; the manager counts each load, so the file stays
        // loaded until every load has a matching unload.
        unloadIfLoaded("audio/sold.wav");
        unloadIfLoaded("audio/upgrade.wav");
        unloadIfLoaded("audio/dress.wav");
    }

    public void unloadSoundtrack() {
        // Unlike the other groups this checks isLoaded, so a soundtrack still queued is left in
        // place and finishes loading.
        if (manager.isLoaded("audio/soundtrack.mp3")) {
            manager.unload("audio/soundtrack.mp3");
        }
    }

    public void unloadRaceSounds() {
        unloadIfLoaded("audio/startReady.wav");
        unloadIfLoaded("audio/startSet.wav");
        unloadIfLoaded("audio/startSetLoop.wav");
        unloadIfLoaded("audio/startGo.wav");
        unloadIfLoaded("audio/riding.wav");
        unloadIfLoaded("audio/applause.wav");
        unloadIfLoaded("audio/applauseBoo.wav");
        unloadIfLoaded("audio/airHorn.wav");
        unloadIfLoaded("audio/whistling.wav");
        unloadIfLoaded("audio/siren.wav");
        unloadIfLoaded("audio/rain.wav");
        unloadIfLoaded("audio/tape.wav");
        unloadIfLoaded("audio/crowd.wav");
    }

    public boolean updateLoading() {
        // Each call advances loading a step and returns true once nothing is left in the queue.
        return manager.update();
    }

    public Sound getAirHorn() {
        return getLoadedSound("audio/airHorn.wav");
    }

    public Sound getApplauseBoo() {
        return getLoadedSound("audio/applauseBoo.wav");
    }

    public Sound getApplause() {
        return getLoadedSound("audio/applause.wav");
    }

    public Sound getCrowd() {
        return getLoadedSound("audio/crowd.wav");
    }

    @Override
    public void dispose() {
        manager.dispose();
    }

    public Sound getDress() {
        return getLoadedSound("audio/dress.wav");
    }

    public Sound getGarageScrew() {
        return getLoadedSound("audio/garageScrew.wav");
    }

    public Sound getSold() {
        return getLoadedSound("audio/sold.wav");
    }

    public Sound getUpgrade() {
        return getLoadedSound("audio/upgrade.wav");
    }

    public Sound getSoldSound() {
        // Returns the same asset as getSold.
        return getLoadedSound("audio/sold.wav");
    }

    public Music getSoundtrack() {
        if (manager.isLoaded("audio/soundtrack.mp3")) {
            return manager.get("audio/soundtrack.mp3");
        }
        return null;
    }

    public Sound getRain() {
        return getLoadedSound("audio/rain.wav");
    }

    public Sound getRiding() {
        return getLoadedSound("audio/riding.wav");
    }

    public Sound getSiren() {
        return getLoadedSound("audio/siren.wav");
    }

    public Sound getStartGo() {
        return getLoadedSound("audio/startGo.wav");
    }

    public Sound getStartReady() {
        return getLoadedSound("audio/startReady.wav");
    }

    public Sound getStartSetLoop() {
        return getLoadedSound("audio/startSetLoop.wav");
    }

    public Sound getStartSet() {
        return getLoadedSound("audio/startSet.wav");
    }

    public Sound getTape() {
        return getLoadedSound("audio/tape.wav");
    }

    public Sound getWhistling() {
        return getLoadedSound("audio/whistling.wav");
    }

    public Music loadSoundtrackNow() {
        loadSoundtrack();
        // Waits for every queued asset, including any pending shop or race sounds, not only the
        // soundtrack.
        manager.finishLoading();
        return getSoundtrack();
    }

    public void loadShopSounds() {
        manager.load("audio/garageScrew.wav", Sound.class);
        manager.load("audio/sold.wav", Sound.class);
        manager.load("audio/upgrade.wav", Sound.class);
        manager.load("audio/dress.wav", Sound.class);
    }

    public void loadSold() {
        manager.load("audio/sold.wav", Sound.class);
    }

    public void loadSoundtrack() {
        manager.load("audio/soundtrack.mp3", Music.class);
    }

    public void loadRaceSounds() {
        // All thirteen race files are queued here and released together by unloadRaceSounds; a
        // getter returns null for any file still loading.
        manager.load("audio/startReady.wav", Sound.class);
        manager.load("audio/startSet.wav", Sound.class);
        manager.load("audio/startSetLoop.wav", Sound.class);
        manager.load("audio/startGo.wav", Sound.class);
        manager.load("audio/riding.wav", Sound.class);
        manager.load("audio/applause.wav", Sound.class);
        manager.load("audio/applauseBoo.wav", Sound.class);
        manager.load("audio/airHorn.wav", Sound.class);
        manager.load("audio/whistling.wav", Sound.class);
        manager.load("audio/siren.wav", Sound.class);
        manager.load("audio/rain.wav", Sound.class);
        manager.load("audio/tape.wav", Sound.class);
        manager.load("audio/crowd.wav", Sound.class);
    }
}

package app.game.common;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import app.assets.SoundCache;

/**
 * Plays the menu soundtrack and the garage sounds at the volumes from the options (0 to 100).
 * Sounds that have not finished loading are skipped.
 */
public class AudioManager {
    private final SoundCache sounds;

    private int musicVolume;

    private int soundVolume;

    public AudioManager(SoundCache sounds) {
        this.sounds = sounds;
    }

    private void play(Sound sound) {
        if (sound != null) {
            sound.play(soundVolume / 100f);
        }
    }

    /**
     * The loaded sounds, for the race sounds played by the riders.
     */
    public SoundCache getSounds() {
        return sounds;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;

        Music soundtrack = sounds.getSoundtrack();
        if (soundtrack != null) {
            soundtrack.setVolume(volume / 100f);
        }
    }

    public void setSoundVolume(int volume) {
        soundVolume = volume;
    }

    /**
     * Keeps the soundtrack looping while music is on and stops it when off.
     */
    public void refresh() {
        Music soundtrack = sounds.getSoundtrack();
        if (soundtrack == null) {
            return;
        }
        soundtrack.setVolume(musicVolume / 100f);
        if (musicVolume == 0) {
            soundtrack.stop();
        } else if (!soundtrack.isPlaying()) {
            soundtrack.setLooping(true);
            soundtrack.play();
        }
    }

    /**
     * Stops the soundtrack before the assets are released.
     */
    public void release() {
        Music soundtrack = sounds.getSoundtrack();
        if (soundtrack != null) {
            soundtrack.stop();
        }
    }

    public void notifyPartMoved() {
        play(sounds.getGarageScrew());
    }

    public void notifyPartSold() {
        play(sounds.getSoldSound());
    }

    public void notifyPartUpgraded() {
        play(sounds.getUpgrade());
    }

    /**
     * Sounds the garage change that was just stored.
     */
    public void playDressSound() {
        play(sounds.getDress());
    }
}

/*
 * Turns race state changes and rider events into sounds, scaled by the options sound volume. The
 * constructor registers this object as a listener on each rider the race holds; at
 * BeforePositioning it starts the crowd, the rain in wet weather and one looping engine sound per
 * session rider at volume 0, and update then sets each engine's volume and pitch every frame.
 * engineRiders and engineIds are parallel lists: the rider at index i owns the loop id at index i,
 * and removeRider drops both entries together. setHalted pauses or resumes, clearEffects stops
 * everything and resetEffects forgets the engines and signals so the next race starts clean.
 */
package app.game.common;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import app.assets.SoundCache;
import app.rider.RaceModel;
import app.rider.RiderBase;
import app.rider.RiderEventListener;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

/**
 * Sounds of a race: the crowd, the start procedure, the referee's signals and one engine per rider,
 * louder the nearer the rider is to the camera and higher the faster he goes. Sounds that are not
 * loaded are skipped.
 */
public class RiderDisplay implements RiderEventListener {
    /**
     * An engine's loudness falls linearly from full at the listener to silence at this distance.
     */
    private static final float HEARING_DISTANCE = 120f;
    private static final float ENGINE_VOLUME = 0.6f;
    private static final float CROWD_VOLUME = 0.4f;
    /**
     * Pitch runs from MIN_PITCH at standstill to MAX_PITCH at the rider's top speed.
     */
    private static final float MIN_PITCH = 0.5f;
    private static final float MAX_PITCH = 2f;

    private final AudioManager audio;
    private final RaceModel race;
    /**
     * Parallel to engineIds; both lists are always added to and removed from at the same index.
     */
    private final ArrayList<SteeredRider> engineRiders = new ArrayList<>();
    private final ArrayList<Long> engineIds = new ArrayList<>();
    /**
     * -1 means no start loop is running; loop also returns -1 when the sound is not loaded.
     */
    private long startLoopId = -1;
    private boolean halted;
    /**
     * Set by the first finisher so the air horn sounds only once per race.
     */
    private boolean finishHeard;

    public RiderDisplay(AudioManager audio, RaceModel race) {
        this.audio = audio;
        this.race = race;
        // Only riders present in the race at construction are listened to.
        for (RiderBase rider : race.getRiders()) {
            rider.addListener(this);
        }
    }

    //<editor-fold desc="Playing">
    private SoundCache sounds() {
        return audio.getSounds();
    }

    private float volume(float level) {
        // Scales a relative level by the options volume (0 to 100); level 0.6 at volume 50 gives
        // 0.3.
        return level * audio.getSoundVolume() / 100f;
    }

    private void play(Sound sound) {
        if (sound != null) {
            sound.play(volume(1f));
        }
    }

    private long loop(Sound sound, float level) {
        return sound != null ? sound.loop(volume(level)) : -1;
    }

    /**
     * The sounds paused, resumed and stopped as a group; the engine loop is among them, so engines
     * pause with the rest.
     */
    private Sound[] getAllSounds() {
        SoundCache cache = sounds();
        return new Sound[]{cache.getCrowd(), cache.getRain(), cache.getRiding(), cache.getStartReady(), cache.getStartSet(),
                cache.getStartSetLoop(), cache.getStartGo(), cache.getTape(), cache.getSiren(), cache.getApplause(),
                cache.getApplauseBoo(), cache.getAirHorn(), cache.getWhistling()};
    }

    private void startEngines() {
        Sound riding = sounds().getRiding();
        // Each loop starts silent at level 0 and becomes audible on the first update.
        for (SteeredRider rider : race.getSession().getRiders()) {
            engineRiders.add(rider);
            engineIds.add(loop(riding, 0f));
        }
    }

    private void stopStartLoop() {
        Sound loop = sounds().getStartSetLoop();
        // Stops only the recorded instance; resetting to -1 afterwards makes a second call, such
        // as Race followed by Stopped, do nothing.
        if (loop != null && startLoopId != -1) {
            loop.stop(startLoopId);
        }
        startLoopId = -1;
    }
    //</editor-fold>

    //<editor-fold desc="Race events">
    public void onRaceStateChanged(RaceState state) {
        SoundCache cache = sounds();
        switch (state) {
            case BeforePositioning:
                // The crowd and rain loop ids are not kept; these loops end only when clearEffects
                // stops every instance.
                loop(cache.getCrowd(), CROWD_VOLUME);
                if (race.getSession().getConfig().getRace().getWeather() == Weather.Rain) {
                    loop(cache.getRain(), CROWD_VOLUME);
                }
                startEngines();
                break;
            case WaitingForRiders:
                play(cache.getStartReady());
                break;
            case Countdown:
                play(cache.getStartSet());
                // The id is kept so the Race or Stopped state can stop just this loop.
                startLoopId = loop(cache.getStartSetLoop(), 1f);
                break;
            case Race:
                stopStartLoop();
                play(cache.getStartGo());
                play(cache.getTape());
                break;
            case Stopped:
                stopStartLoop();
                play(cache.getSiren());
                break;
            case Over:
                play(cache.getApplause());
                break;
        }
    }

    /**
     * The first finisher gets the horn, a fall the crowd's groan and a rider put out of the race
     * the referee's whistle.
     */
    @Override
    public void onRiderStateChanged(SteeredRider rider, RuntimeRiderState state) {
        switch (state) {
            case Finish:
                if (!finishHeard) {
                    finishHeard = true;
                    play(sounds().getAirHorn());
                }
                break;
            case Downfall:
                play(sounds().getApplauseBoo());
                // A fallen rider's engine is also silenced.
                removeRider(rider);
                break;
            case FalseStart:
            case OpposedDirectionRiding:
            case GrassRiding:
            case Doubled:
                play(sounds().getWhistling());
                break;
        }
    }

    @Override
    public void onRiderGateCrossed(SteeredRider rider, int id) {
    }

    @Override
    public void onRiderSegmentChanged(SteeredRider rider, int oldId, int oldSeg) {
    }

    /**
     * Silences the rider's engine.
     */
    public void removeRider(SteeredRider rider) {
        // A rider not in the list, already removed or never started, is ignored, so a repeated
        // removal is harmless.
        int index = engineRiders.indexOf(rider);
        if (index != -1) {
            Sound riding = sounds().getRiding();
            if (riding != null) {
                riding.stop(engineIds.get(index));
            }
            // The int index selects List.remove by position, which keeps the Long ids from being
            // removed by value.
            engineRiders.remove(index);
            engineIds.remove(index);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Frame">

    /**
     * While halted (the race is paused) every race sound is paused.
     */
    public void setHalted(boolean halted) {
        // Returning early keeps repeated calls with the same value from pausing or resuming twice.
        if (this.halted == halted) {
            return;
        }
        this.halted = halted;
        for (Sound sound : getAllSounds()) {
            if (sound == null) {
                continue;
            }
            if (halted) {
                sound.pause();
            } else {
                sound.resume();
            }
        }
    }

    /**
     * Sets each engine's loudness by the rider's distance from the listener and its pitch by his
     * speed.
     */
    public void update(float delta, Vector2 listener) {
        Sound riding = sounds().getRiding();
        if (riding == null) {
            return;
        }
        for (int i = 0; i < engineRiders.size(); i++) {
            SteeredRider rider = engineRiders.get(i);
            long id = engineIds.get(i);
            float distance = rider.getPosition().dst(listener);
            // At 60 units away the level is 0.6 × (1 − 60/120) = 0.3 before the options volume;
            // anything past 120 is clamped to silence.
            riding.setVolume(id, volume(ENGINE_VOLUME * Math.max(0f, 1f - distance / HEARING_DISTANCE)));
            float maxSpeed = rider.getMaxLinearSpeed();
            // A top speed of 0 gives ratio 0 instead of dividing by zero; at half the top speed
            // the pitch is 0.5 + 1.5 × 0.5 = 1.25.
            float speedRatio = maxSpeed > 0f ? Math.min(1f, rider.getSpeed() / maxSpeed) : 0f;
            riding.setPitch(id, MIN_PITCH + (MAX_PITCH - MIN_PITCH) * speedRatio);
        }
    }

    /**
     * Stops every race sound.
     */
    public void clearEffects() {
        // Stops every instance of each sound but leaves the engine lists and flags untouched.
        for (Sound sound : getAllSounds()) {
            if (sound != null) {
                sound.stop();
            }
        }
    }

    /**
     * Forgets the engines and the signals given, ready for a new race.
     */
    public void resetEffects() {
        // Only the tracked ids and flags are dropped; loops still playing keep playing unless
        // clearEffects stopped them first.
        engineRiders.clear();
        engineIds.clear();
        startLoopId = -1;
        finishHeard = false;
        halted = false;
    }
    //</editor-fold>
}

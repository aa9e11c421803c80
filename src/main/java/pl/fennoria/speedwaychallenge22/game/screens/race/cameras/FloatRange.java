/*
 * Holds two endpoints and interpolates linearly between them, clamping progress to 0..1 first, so
 * 1.5 yields end.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

public class FloatRange {
    public float start;
    public float end;

    public FloatRange(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public float lerp(float progress) {
        progress = Math.max(Math.min(progress, 1f), 0);
        return start + progress * (end - start);
    }
}

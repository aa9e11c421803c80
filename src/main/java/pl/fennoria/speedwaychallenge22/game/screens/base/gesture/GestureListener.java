package pl.fennoria.speedwaychallenge22.game.screens.base.gesture;

/**
 * Told when a dialog it was set on closes.
 */
public interface GestureListener {
    void onGesture(GestureEvent event);
}

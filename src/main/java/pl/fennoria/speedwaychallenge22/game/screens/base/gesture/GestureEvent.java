package pl.fennoria.speedwaychallenge22.game.screens.base.gesture;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;

/**
 * The game's dialog: every listener set on it, the screen manager's and the screen's own, is told
 * once when the shown dialog closes.
 */
public class GestureEvent extends Dialog {

    private final Array<GestureListener> listeners = new Array<GestureListener>();
    private boolean shown;

    public GestureEvent(String title, Window.WindowStyle style) {
        super(title, style);
    }

    public void setListener(GestureListener listener) {
        if (!listeners.contains(listener, true)) {
            listeners.add(listener);
        }
    }

    @Override
    public Dialog show(Stage stage, Action action) {
        shown = true;
        return super.show(stage, action);
    }

    @Override
    public void hide(Action action) {
        super.hide(action);
        if (shown) {
            shown = false;
            for (GestureListener listener : listeners) {
                listener.onGesture(this);
            }
        }
    }
}

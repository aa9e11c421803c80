/*
 * Holds left and right control flags for one rider, lets subclasses provide the input processor
 * that feeds them, and converts the flags to and from ControlsDto. The setters notify every
 * listener on each call, even when the value is unchanged, while applyDto overwrites both flags
 * without notifying anyone.
 */
package app.rider;

import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

import pl.fennoria.speedwaychallenge22.core.messages.ControlsDto;

public abstract class ControlsSource {

    private boolean rightPressed;
    private boolean leftPressed;
    private List<ControlsListener> listeners = new ArrayList<ControlsListener>();

    public void addListener(ControlsListener listener) {
        listeners.add(listener);
    }

    /**
     * Argument order is left then right, matching the getters read in applyDto.
     */
    public ControlsDto toDto() {
        return new ControlsDto(leftPressed, rightPressed);
    }

    public void applyDto(ControlsDto controlsDto) {
        leftPressed = controlsDto.isLeftPressed();
        rightPressed = controlsDto.isRightPressed();
    }

    public abstract InputProcessor createInputProcessor();

    public boolean isLeftPressed() {
        return leftPressed;
    }

    public boolean isRightPressed() {
        return rightPressed;
    }

    public void setLeftPressed(boolean leftPressed) {
        this.leftPressed = leftPressed;
        for (ControlsListener listener: listeners) {
            listener.onControlsChanged(this);
        }
    }

    public void removeListener(ControlsListener touchControlsOverlay) {
        listeners.remove(touchControlsOverlay);
    }

    public void setRightPressed(boolean rightPressed) {
        this.rightPressed = rightPressed;
        for (ControlsListener listener: listeners) {
            listener.onControlsChanged(this);
        }
    }
}

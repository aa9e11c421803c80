package app.rider;

/**
 * Told each time a left or right control of a ControlsSource is set.
 */
public interface ControlsListener {

    public void onControlsChanged(ControlsSource controls);
}

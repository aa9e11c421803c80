package app.archive;

/**
 * An action handed to a dialog button, a selector, a purchase or an ad. execute runs when the
 * action happens; onFailure when a purchase restore or an ad ends without it. The optional data
 * travels with the callback and is read back with getData.
 */
public class Callback {

    private final Object data;

    public Callback() {
        this(null);
    }

    public Callback(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void execute() {
    }

    public void onFailure() {
    }
}

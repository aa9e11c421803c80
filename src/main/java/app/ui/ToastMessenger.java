package app.ui;

import android.app.Activity;
import android.widget.Toast;

import pl.fennoria.speedwaychallenge22.game.screens.LocalizedScreen;

public class ToastMessenger extends LocalizedScreen {
    private Activity activity;

    public ToastMessenger(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void display(final String message) {
        // Toasts must be shown from the UI thread, and display may be called from another thread,
        // so the call is posted.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ToastMessenger.this.activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

package app.language;

import app.archive.Callback;

public interface ShopListener {
    void onReady();
    void onResult(boolean success, boolean restoring);
    void onClose();
    void setHandler(Callback handler);
}

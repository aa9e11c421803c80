package app.cloudsync;

/**
 * Gets the server's answer to a save file deletion, with the space left after it.
 */
public interface DeleteSaveFileListener {
    void onDeleted(long freeSpace);

    void onDeleteFailed();
}

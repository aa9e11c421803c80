package app.cloudsync;

/**
 * Hears when the game server starts or restores the user's session.
 */
public interface ConnectionListener {
    void onSessionStarted(int userId, boolean ableToBackup);

    void onSessionRestored(int userId, boolean ableToBackup);
}

/*
 * Callback for whether a profile backup request succeeded or failed.
 */
package app.cloudsync;

public interface BackupListener {
    void onBackupSucceeded();

    void onBackupFailed();
}

/*
 * Callbacks DiagnosticFileUploader makes as chunks are acknowledged and when the last byte
 * arrives.
 */
package app.cloudsync;

public interface UploadListener {
    void onProgress(int current, int total);

    void onFinished(String name);
}

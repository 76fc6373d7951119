/*
 * Callback given a single int progress value per call.
 */
package app.listeners2;

public interface ProgressListener {
    void onProgress(int progress);
}

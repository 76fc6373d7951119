/*
 * Three hooks: show progress with an int percent, cancel, and hide progress.
 */
package app.listeners2;

public interface ViewStateListener {
    void showProgress(int percent);

    void cancel();

    void hideProgress();
}

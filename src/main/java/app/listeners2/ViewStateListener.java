package app.listeners2;

/**
 * Receives state changes plus separate shown and hidden notifications.
 */
public interface ViewStateListener {
    void onStateChanged(int state);

    void onShown();

    void onHidden();
}

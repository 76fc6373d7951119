/*
 * Callback given two int indices, a source and a destination.
 */
package app.listeners2;

public interface OnMoveListener {
    void onModeChanged(int fromIndex, int toIndex);
}

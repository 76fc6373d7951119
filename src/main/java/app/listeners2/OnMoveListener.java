package app.listeners2;

/**
 * Reports a move from one index position to another.
 */
public interface OnMoveListener {
    void onMove(int fromIndex, int toIndex);
}

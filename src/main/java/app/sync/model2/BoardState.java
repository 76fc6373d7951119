package app.sync.model2;

/**
 * Flag that indicate state of the board.
 */
public interface BoardState {
    /**
     * Reports the flag's current value. setFlag replaces it.
     */
    boolean isSet();

    void setFlag(boolean isSet);
}

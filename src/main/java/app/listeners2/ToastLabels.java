package app.listeners2;

/**
 * Values of preference_switch_on_move_string: what follows a move or copy of cards to another
 * list (ScrollManager.notifyTasksMoved), and whether a list scrolls back to its top when cards
 * arrive (TasksChangeListener).
 */
public interface ToastLabels {
    /**
     * Switches to the board and list of the first moved card.
     */
    String ONCE = "switch";
    /**
     * Shows a toast describing each move or copy.
     */
    String EVERYTIME = "toast";
    /**
     * Neither switches nor shows a toast, and lists keep their scroll position.
     */
    String DISABLED = "disabled";
    String DEFAULT = EVERYTIME;
    /**
     * Stored by App.onCreate on the first start.
     */
    String switchOnMoveString = DEFAULT;
}

/*
 * Stateless singleton callback that casts each accepted item to Board and makes it the selected
 * board in the shared BoardSelection; an item that is not a Board throws ClassCastException.
 */
package app.dorronia.listeners.spinner;

import app.board.sync.BoardSelection;
import app.model3.Board;
import app.ui.datetime.callback.Callback;

import org.garvedor.dorronia.view.spinner.BoardsSpinner;

public final class BoardChangeCallback implements Callback {

    public static final BoardChangeCallback INSTANCE = new BoardChangeCallback();

    @Override
    public final void accept(Object item) {
        Board board = (Board) item;
        BoardSelection instance = BoardSelection.INSTANCE;
        instance.setSelectedBoard(board);
    }
}

/*
 * Handles a pick in the boards spinner. The spinner is closed first. An entry with a non-empty id
 * then becomes the selected board, while an entry with an empty id opens a board-creation dialog
 * on the main activity instead.
 */
package app.dorronia.listeners.spinner;

import app.board.sync.BoardSelection;
import app.listeners.AppExtensionsKt;
import app.listeners2.IndexedConsumer;
import app.model3.Board;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import org.garvedor.dorronia.dialog.text.create.CreateBoardDialogFragment;
import org.garvedor.dorronia.view.spinner.BoardsSpinner;

public final class BoardsSpinnerItemListener implements IndexedConsumer<Board> {

    public final BoardsSpinner spinner;

    public BoardsSpinnerItemListener(final BoardsSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void accept(Board item, int index) {
        BoardsSpinner spinner = this.spinner;
        Board board = (Board) item;
        Intrinsics.checkNotNullParameter(spinner, "this$0");
        spinner.close();
        String id = board.getId();
        Intrinsics.checkNotNullExpressionValue(id, "item.id");

        // Only the id length decides the branch; the index argument is ignored.
        if (id.length() > 0) {
            BoardSelection instance = BoardSelection.INSTANCE;
            instance.setSelectedBoard(board);
        } else {
            FragmentActivity mainActivity = AppExtensionsKt.getMainActivity(spinner);
            Intrinsics.checkNotNull(mainActivity);
            CreateBoardDialogFragment fragment = new CreateBoardDialogFragment();
            // The dialog is given BoardChangeCallback as its presenter, so whatever Board it
            // passes to accept becomes the selected board.
            fragment.presenter = BoardChangeCallback.INSTANCE;
            fragment.show(mainActivity.getSupportFragmentManager(), "create_board");
        }
    }
}

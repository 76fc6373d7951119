/*
 * Ties the board spinner and its popup, both looked up from the activity layout, to the shared
 * BoardSelection. Construction hands the popup and the caller's listener to the spinner, then
 * registers a listener that writes each newly selected board into the spinner title. A lifecycle
 * observer removes that listener in onDestroy, so BoardSelection stops calling into a spinner
 * whose activity is gone. The remaining methods report popup visibility, show the spinner, or
 * re-sync the title with the current selection.
 */
package app.board.search

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.model3.Board
import app.listeners2.EntrySelectionListener
import app.board.sync.BoardSelection
import app.board.sync.BoardSelection.BoardSelectionListener
import org.garvedor.dorronia.R
import org.garvedor.dorronia.ui.main.MainActivity
import org.garvedor.dorronia.view.spinner.BoardsSpinner
import org.garvedor.dorronia.view.spinner.SpinnerPopup

class BoardsSpinnerController(mainActivity: MainActivity, onSpinnerStateListener: EntrySelectionListener) {

    private val boardsSpinner: BoardsSpinner = mainActivity.findViewById(R.id.boards_spinner)
    private val boardsSpinnerPopup: SpinnerPopup<Board>
    val spinnerView: BoardsSpinner get() = boardsSpinner
    private val boardTitleListener: BoardSelectionListener

    init {
        boardsSpinnerPopup = mainActivity.findViewById(R.id.boards_spinner_popup)

        boardTitleListener = object : BoardSelectionListener {
            override fun onBoardSelected(board: Board?) {
                boardsSpinner.setSelectedBoardTitle(board)
            }
        }

        boardsSpinner.setupPopup(
            mainActivity,
            boardsSpinnerPopup,
            onSpinnerStateListener)
        // From here on, every board selection rewrites the spinner title, until the activity is
        // destroyed.
        BoardSelection.addListener(boardTitleListener)
        mainActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = BoardSelection.removeListener(boardTitleListener)
        })
    }

    fun isPopupVisible(): Boolean {
        return boardsSpinnerPopup.visibility == View.VISIBLE;
    }

    fun showSpinner() {
        boardsSpinner.visibility = View.VISIBLE
    }

    /**
     * Reads BoardSelection.selectedBoard directly instead of waiting for a selection event, then
     * refreshes the arrow.
     */
    fun resetBoardTitle() {
        boardsSpinner.setSelectedBoardTitle(BoardSelection.selectedBoard)
        boardsSpinner.updateArrowVisibility()
    }
}

/*
 * Handles the menu actions for a list inside a board: moving it up or down, opening its details,
 * and deleting it after checks. bind stores the board, its lists and the fragment, and adds this
 * object to the shared ListContextMenu, creating the menu if needed. clear undoes both. bind must
 * come before any action, since each action reads the stored board or fragment with !!. Moves
 * write through one Realm transaction and then notify backup listeners. Deletion either asks for
 * confirmation or calls the fragment's saveUnsavedCards.
 */
package dorronia.ui.board.listactions

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.tasks.listeners.BoardListPickListener
import app.tasks.listeners.DismissDialogListener
import app.board.sync.RealmProvider
import app.ui.contextmenu.ListContextMenu
import app.ui.contextmenu.TaskButtonsPanel
import app.model3.Board
import app.model3.Board2
import app.model3.MoveCardTransaction
import app.model3.SwapCardsTransaction
import app.util.ToastHolder
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.BoardFragment
import org.garvedor.dorronia.manager.backup.BackupManager
import org.garvedor.dorronia.view.taskform.TaskDetailsView

object ListActionHandler : TaskButtonsPanel.ActionListener<Board2> {

    /**
     * Cleared by clear. Actions 0 and 1 throw if called while it is null.
     */
    var currentBoard: Board? = null
    var boards: List<Board2>? = null
    @SuppressLint("StaticFieldLeak")
    var boardFragment: BoardFragment? = null

    fun clear() {
        currentBoard = null
        boardFragment = null
        boards = null
        // Creates the shared menu if it is missing, so the removal below never works on null.
        if (ListContextMenu.instance == null) ListContextMenu.instance = ListContextMenu()
        ListContextMenu.instance!!.listeners.remove(this)
    }

    fun bind(board: Board, fragment: BoardFragment) {
        currentBoard = board
        boardFragment = fragment
        boards = board.ensureCards()
        if (ListContextMenu.instance == null) ListContextMenu.instance = ListContextMenu()
        ListContextMenu.instance!!.listeners.add(this)
    }

    // Actions: 0 moves the list up, 1 moves it down, 3 edits it, 4 deletes it
    override fun onAction(action: Int, listObject: Board2) {
        if (action == 0) {
            val currentBoard = currentBoard!!
            val realm = RealmProvider.getRealm()
            // The loop only confirms that the list belongs to this board. The position itself
            // comes from indexOfList.
            for (listItem in currentBoard.lists) {
                if (listObject.uuid3.equals(listItem.uuid3, ignoreCase = true)) {
                    val position = currentBoard.indexOfList(listObject.uuid3)
                    val targetPosition = position - 1
                    // For example, with five lists, the list at index 2 moves to 1. The first
                    // list, at index 0, fails position > 0, so nothing is written.
                    if (position > 0 && position < currentBoard.lists.size
                        && targetPosition >= 0 && targetPosition < currentBoard.lists.size) {
                        // MoveCardTransaction gets the current position first and the target
                        // second.
                        realm.executeTransaction(MoveCardTransaction(currentBoard, listObject, position, targetPosition))
                    }
                    break
                }
            }
            BackupManager.notifyListenersOnMain()
        } else if (action == 1) {
            val board = currentBoard!!
            val realm = RealmProvider.getRealm()
            for (listItem in board.lists) {
                if (listObject.uuid3.equals(listItem.uuid3, ignoreCase = true)) {
                    val position = board.indexOfList(listObject.uuid3)
                    val targetPosition = position + 1
                    // For example, with five lists, the list at index 3 moves to 4. The last list,
                    // at index 4, fails position < size - 1 and stays where it is.
                    if (position >= 0 && position < board.lists.size - 1
                        && targetPosition >= 0 && targetPosition < board.lists.size) {
                        // Unlike the move above, SwapCardsTransaction gets the target position
                        // before the current one.
                        realm.executeTransaction(SwapCardsTransaction(board, listObject, targetPosition, position))
                    }
                    break
                }
            }
            BackupManager.notifyListenersOnMain()
        } else if (action == 3) {
            boardFragment!!.openListDetails(listObject)
        } else if (action == 4) {
            val boardFragment = boardFragment!!
            // Reads the mode from the fragment's arguments. Kotlin's valueOf throws if the stored
            // text is not the name of a MODE constant.
            val modeAsStr = boardFragment.requireArguments().getString("task_form_mode")
            val mode = if (modeAsStr == null) null
            else TaskDetailsView.MODE.valueOf(modeAsStr)
            val currentListId = boardFragment.requireArguments()
                .getString("current_list_id")
            val selectedListId = boardFragment.requireArguments()
                .getString("selected_list_id")
            if (mode != null) {
                val listUuid = listObject.uuid3
                // While a form mode is set, the current list and the selected list cannot be
                // deleted. uuid3 is compared with the argument ids exactly, including case.
                if (listUuid == currentListId || listUuid == selectedListId) {
                    val msg =
                        App.instance.getString(R.string.delete_list_restriction_message)
                    // Cancels any previous toast held by the shared holder, then keeps the new one
                    // so the next message can replace it.
                    ToastHolder.toast?.cancel()
                    ToastHolder.toast = Toast.makeText(App.instance, msg, Toast.LENGTH_LONG)
                    ToastHolder.toast?.show()
                    return

                }
            }
            // Only a list that holds cards asks for confirmation. The delete button hands the
            // fragment and the list to BoardListPickListener.
            if (listObject.ensureCards().isNotEmpty()) {
                val builder =
                    AlertDialog.Builder(boardFragment.requireContext())
                builder.setTitle(R.string.dialog_confirm_delete_list_title)
                builder.setMessage(R.string.dialog_confirm_delete_list_message)
                builder.setPositiveButton(
                    R.string.delete,
                    BoardListPickListener(boardFragment, listObject)
                )
                builder.setNegativeButton(
                    android.R.string.cancel,
                    DismissDialogListener.INSTANCE
                )
                val dialog = builder.create()
                dialog.show()
            } else {
                // An empty list skips the dialog and goes straight to the fragment's
                // saveUnsavedCards.
                boardFragment.saveUnsavedCards(listObject)
            }
        }
    }
}

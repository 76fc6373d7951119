/*
 * Handles the menu actions for a board row. Moving a board up or down loads every board by
 * position, swaps it with its neighbour in that list and writes the whole list in one Realm
 * transaction. Opening goes through the attached fragment. Deleting first checks form-mode
 * restrictions, then either asks for confirmation or calls saveBoard at once. The shared
 * boardsFragment must be set before actions 3 and 4, which read it with !!, and both move actions
 * end by notifying backup listeners.
 */
package app.board.actions

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.board.sync.RealmProvider
import app.ui.contextmenu.TaskButtonsPanel
import app.model3.Board
import app.model3.Board2
import app.model3.TaskCard
import app.repository.BoardRepository
import app.repository.ListObjectRepository
import app.util.ToastHolder
import java.util.Collections
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.fragment.BoardsFragment
import org.garvedor.dorronia.manager.backup.BackupManager

object BoardActionHandler : TaskButtonsPanel.ActionListener<Board> {

    /**
     * Set from outside. While it is null, actions 3 and 4 throw; actions 0 and 1 never read it.
     */
    var boardsFragment: BoardsFragment? = null

    // Actions: 0 moves the board up, 1 moves it down, 3 opens it, 4 deletes it
    override fun onAction(action: Int, board: Board) {
        if (action == 0) {
            // Boards match by uuid2, ignoring case. For example, if B is chosen in [A, B, C], it
            // sits at index 1 and the list becomes [B, A, C]. If the board is already at index 0,
            // the loop stops without writing anything.
            val boards: MutableList<Board> =
                BoardRepository.getBoardsOrderedByPosition().toMutableList()
            for (i in boards.indices) {
                if (board.uuid2.equals(boards[i].uuid2, ignoreCase = true)) {
                    if (i == 0) break
                    Collections.swap(boards, i, i - 1)
                    // The transaction gets a new ArrayList holding the swapped order, not the list
                    // this loop works on.
                    RealmProvider.getRealm()
                        .executeTransaction(BoardsSaveTransaction(ArrayList(boards)))
                    break
                }
            }
            // Runs even when nothing was swapped, including when the board was not found.
            BackupManager.notifyListenersOnMain()
        } else if (action == 1) {
            val boards: MutableList<Board> =
                BoardRepository.getBoardsOrderedByPosition().toMutableList()
            for (i in boards.indices) {
                if (board.uuid2.equals(boards[i].uuid2, ignoreCase = true)) {
                    // The last board has no lower neighbour, so nothing is written. In [A, B, C],
                    // C stays where it is.
                    if (i == boards.size - 1) break
                    // Swapping i+1 with i is the same as swapping i with i+1. For example, B at
                    // index 1 in [A, B, C] gives [A, C, B].
                    Collections
                        .swap(boards, i + 1, i)
                    RealmProvider.getRealm()
                        .executeTransaction(BoardListSaveTransaction(ArrayList(boards)))
                    break
                }
            }
            BackupManager.notifyListenersOnMain()
        } else if (action == 3) {
            boardsFragment!!.openBoard(board)
        } else if (action == 4) {
            // The restriction applies only while the fragment has a form mode. Both argument ids
            // and the lists they name must exist, or the !! calls throw.
            if (boardsFragment!!.formMode != null) {
                val boardUuid = board.uuid2
                val bundle = boardsFragment!!.requireArguments()
                val DEFAULT_INDEX = BoardsFragment.DEFAULT_INDEX
                val currentBoardId =
                    bundle.getString(BoardsFragment.CURRENT_LIST_ID)!!
                val selectedBoardId =
                    bundle.getString(BoardsFragment.SELECTED_LIST_ID)!!
                val currentBoard =
                    ListObjectRepository.getListById(currentBoardId)!!
                val currentBoardUuid =
                    currentBoard.findProxyRow().uuid2
                val selectedToStageBoard =
                    ListObjectRepository.getListById(selectedBoardId)!!
                val selectedBoardUuid =
                    selectedToStageBoard.findProxyRow().uuid2
                // The board that owns the current list or the selected list cannot be deleted.
                // Unlike the reorder match above, this comparison is case-sensitive.
                if (boardUuid == currentBoardUuid || boardUuid == selectedBoardUuid) {
                    val msg =
                        boardsFragment!!.getString(R.string.delete_board_restrict_deletions_message)
                    // Cancels any toast still held by the shared holder so messages don't stack,
                    // then stores the new one so the next call can cancel it.
                    ToastHolder.toast?.cancel()
                    ToastHolder.toast = Toast.makeText(
                        App.instance,
                        msg, Toast.LENGTH_LONG
                    )
                    ToastHolder.toast?.show()
                    return

                }
            }
            // hasItems becomes true only when at least one list of the board holds a card. A board
            // with no lists, or with only empty lists, is saved at once without a prompt.
            var hasItems = false
            val cards: List<Board2> = board.ensureCards()
            if (cards.isNotEmpty()) {
                for (listObject in cards) {
                    if (listObject.ensureCards().size > 0) {
                        hasItems = true
                        break
                    }
                }
            }
            if (hasItems) {
                val builder = AlertDialog.Builder(
                    boardsFragment!!.requireContext()
                )
                builder.setTitle(R.string.dialog_confirm_delete_board_title)
                builder.setMessage(R.string.dialog_confirm_delete_board_message)
                // With items present, deletion continues only through this button's listener.
                builder.setPositiveButton(
                    R.string.delete,
                    DeleteBoardClickListener(board)
                )
                builder.setNegativeButton(
                    android.R.string.cancel,
                    DismissClickListener.INSTANCE
                )
                val dialog = builder.create()
                dialog.show()
            } else {
                saveBoard(board)
            }
        }
    }

    /**
     * Collects every TaskCard whose uuid starts with unsaved|, pairs each with the id it targets,
     * and passes the pairs and the board to BoardSaveTransaction before notifying backup
     * listeners.
     */
    fun saveBoard(board: Board) {
        val realm = RealmProvider.getRealm()
        // Pairs each unsaved card with the id of the card it stands for
        val unsavedCards = realm.where(TaskCard::class.java)
            .like("uuid", "unsaved|*").findAll().map { unsavedCard ->
                Pair(
                    unsavedCard.requireUuid().let { uuid ->
                        when {
                            // For example, unsaved|new|X gives X, and unsaved|modified|X|rest
                            // gives X, the text up to the next bar. If no bar follows, indexOf
                            // returns -1 and substring throws.
                            uuid.startsWith("unsaved|new|") -> uuid.substring("unsaved|new|".length)
                            uuid.startsWith("unsaved|modified|") -> uuid.substring(
                                "unsaved|modified|".length,
                                uuid.indexOf("|", "unsaved|modified|".length)
                            )
                            else -> throw RuntimeException("Id \"$uuid\" should start with unsaved|")
                        }
                    }, unsavedCard
                )
            }.toMutableList()
        RealmProvider.getRealm().executeTransaction(BoardSaveTransaction(board, unsavedCards))
        BackupManager.notifyListenersOnMain()
    }
}

/*
 * Reacts to tasks being moved or copied and steers the screen to a task. notifyTasksMoved reads a
 * stored preference. On ONCE outside ViewModeState it clears a per-board flag and scrolls to the
 * first task. On EVERYTIME it builds a summary and shows it as a toast, replacing any toast still
 * shown. scrollToTask selects the task's board and calls every ListObjectListener. For a valid
 * task it also aligns the archive filter with the task, then calls every TaskScrollListener. Both
 * listener lists are public, mutable and live as long as this object.
 */
package org.garvedor.dorronia.manager

import android.widget.Toast
import app.listeners.callWithMoveSituation
import app.listeners.isValidBoard
import app.model3.Board
import app.model3.Board2
import app.model3.TaskCard
import app.listeners2.ToastLabels
import app.board.sync.BoardSelection
import app.board.sync.ViewModeState
import app.util.ToastHolder
import com.pixplicity.easyprefs.library.Prefs as CoroutineUtils
import org.garvedor.dorronia.App

object ScrollManager {

    /**
     * Adding or removing a listener from inside the onTaskScrolled loop throws
     * ConcurrentModificationException.
     */
    val taskScrollListeners = mutableListOf<TaskScrollListener>()
    /**
     * A var, so the whole list can be swapped; scrollToTask iterates whichever list is current
     * when it runs.
     */
    var listObjectListeners: MutableList<ListObjectListener> = mutableListOf()

    /**
     * Depending on the user preference, switches to the first moved task or shows a toast describing the move.
     */
    fun notifyTasksMoved(tasks: List<TaskCard>, isCopy: Boolean) {
        // Nothing happens for any value other than ONCE or EVERYTIME, nor for ONCE while
        // ViewModeState is active.
        val autoScroll = CoroutineUtils.getString(
                "preference_switch_on_move_string",
                ToastLabels.EVERYTIME
        )

        // first() throws on an empty list, so callers must pass at least one task.
        val singleTask = tasks.first()

        when {
            autoScroll == ToastLabels.ONCE && !ViewModeState.isActive -> {
                val board = singleTask.getParentList()!!.parentBoard
                val board_id = board.id
                // The key is built from the board id; an id of abc gives board_mode-abc.
                val newDisplayMode = "board_mode-%s".format(board_id)
                CoroutineUtils.putBoolean(newDisplayMode, false)
                scrollToTask(singleTask)
            }
            autoScroll == ToastLabels.EVERYTIME -> {
                val text = if (isCopy) {
                    // Each lambda reads the sizes and first elements of three collections, so all
                    // must be non-empty. Example: 3 cards, 2 lists and SAME_BOARD give "3 cards
                    // was moved to 2 lists in " plus the board title in the move branch.
                    tasks.callWithMoveSituation(
                            { t, l, lo, b ->
                                val copiedText = l.size
                                val lists = lo.size
                                val boards = b.size
                                val task = l.first()
                                val list = lo.first()
                                val board = b.first()
                                // The copy message reports the first card's archive state for the
                                // whole group.
                                val taskWasText = if (task.isArchived()) "archived" else "unarchived"

                                when(t) {
                                    MoveSituation.SINGLE_TASK -> "Card ${task.getDisplayTitle()} was $taskWasText"
                                    MoveSituation.SAME_LIST -> "$copiedText cards was $taskWasText in ${list.getTitle()}, ${board.getTitle()}"
                                    MoveSituation.SAME_BOARD -> "$copiedText cards was $taskWasText in $lists lists, ${board.getTitle()}"
                                    MoveSituation.DIFFERENT_BOARS -> "$copiedText cards was $taskWasText in $lists lists, $boards boards"
                                }
                            }
                    )
                } else {
                    tasks.callWithMoveSituation(
                            { t, l, lo, b ->
                                val copiedText = l.size
                                val lists = lo.size
                                val boards = b.size
                                val task = l.first()
                                val list = lo.first()
                                val board = b.first()

                                when(t) {
                                    MoveSituation.SINGLE_TASK -> "Card ${task.getDisplayTitle()} was moved to ${list.getTitle()} in ${board.getTitle()}"
                                    MoveSituation.SAME_LIST -> "$copiedText cards was moved to ${list.getTitle()} in ${board.getTitle()}"
                                    MoveSituation.SAME_BOARD -> "$copiedText cards was moved to $lists lists in ${board.getTitle()}"
                                    MoveSituation.DIFFERENT_BOARS -> "$copiedText cards was moved to $lists lists in $boards boards"
                                }
                            }
                    )
                }

                // Cancelling the previous toast first stops repeated moves from queuing long
                // toasts. The new toast is kept in ToastHolder so the next call can cancel it.
                ToastHolder.toast?.cancel()
                val con = App.getInstance()
                val toast = Toast.makeText(con, text, Toast.LENGTH_LONG)
                ToastHolder.toast = toast
                toast?.show()
            }
        }
    }

    /**
     * Selects the task's board, notifies the list listeners and, for a valid task, the task scroll listeners.
     */
    fun scrollToTask(task: TaskCard, listObject: Board2 = task.getParentList()!!, board: Board = listObject.parentBoard) {
        // The board is reassigned only when the selection or the target is invalid, or when their
        // ids differ ignoring case. A board already selected is not set again.
        if (!BoardSelection.selectedBoard.isValidBoard()
                || !board.isValidBoard()
                || !BoardSelection.selectedBoard!!.id
                        .equals(
                                board.id, ignoreCase = true
                        )
        ) {
            BoardSelection.selectedBoard = board
        }
        // List listeners run for every task, even one that fails the isValid check below.
        for (l in listObjectListeners) {
            l.onListChanged(listObject)
        }

        if (task.isValid()) {
            // Sets filter mode 1 for an archived task and 0 otherwise, only when
            // isFilterModeActive disagrees with isArchived. The filter then matches the task
            // before the scroll listeners run.
            if (task.isArchived() != ViewModeState.isFilterModeActive()) {
                ViewModeState.setFilterMode(if (task.isArchived()) 1 else 0)
            }
            for (l in taskScrollListeners) {
                l.onTaskScrolled(task)
            }
        }
    }

    interface TaskScrollListener {
        /**
         * Called when a task scroll request fires.
         */
        fun onTaskScrolled(task: TaskCard)
    }

    interface ListObjectListener {
        /**
         * Called when the list currently displayed on screen changes.
         */
        fun onListChanged(listObject: Board2)
    }

    /**
     * Each when over this type is used as a value, so a new constant needs a branch in both
     * message lambdas.
     */
    enum class MoveSituation {
        SINGLE_TASK, SAME_LIST, SAME_BOARD, DIFFERENT_BOARS
    }
}

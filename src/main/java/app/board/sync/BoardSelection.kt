/*
 * Keeps the selected board in memory and in preferences under "selected_board_id", and tells
 * registered listeners when it changes. restoreSelectedBoard loads the saved id at start and falls
 * back to the first board from the repository, without notifying anyone. setSelectedBoard detaches
 * the shared tasks observer from the old board's cards, notifies change listeners, stores the new
 * board, notifies every listener, and then attaches the observer to the new board's cards. First
 * access to the object registers a repository callback that selects each board added with type 1.
 */
package app.board.sync

import android.os.Handler
import android.text.TextUtils
import app.backup.AppPreferences
import app.listeners.isValidBoard
import app.model3.Board
import app.model3.Board2
import app.repository.BoardRepository
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Manages the currently selected board and notifies listeners on selection changes.
 */
object BoardSelection {

    var selectedBoardId = ""
    @JvmField
    var selectedBoard: Board? = null

    @JvmField
    val pendingSubscriptions = ArrayList<OrderedRealmCollectionChangeListener<RealmList<Board2>>>()
    val listChangeListeners get() = pendingSubscriptions
    /**
     * A copy-on-write list lets a listener add or remove listeners during a notification loop
     * without a ConcurrentModificationException.
     */
    val listeners = CopyOnWriteArrayList<BoardSelectionListener>()
    /**
     * One observer instance is shared across boards: setSelectedBoard removes it from the old
     * board's cards before adding it to the new one's.
     */
    val tasksObserver = TasksChangeListener.instance as OrderedRealmCollectionChangeListener<RealmList<Board2>>

    /**
     * Returns whether board mode is enabled for the given [board].
     *
     * Always false in view modes two and three.
     */
    fun isBoardModeEnabled(board: Board?): Boolean {
        // The flag is stored per board under "board_mode-" plus the board's uuid and defaults to
        // false; a null board also gives false.
        return if (board != null && !ViewModeState.isModeTwo() && !ViewModeState.isModeThree()) {
            com.pixplicity.easyprefs.library.Prefs.getBoolean(String.format("board_mode-%s", board.uuid), false)
        } else false
    }

    fun restoreSelectedBoard() {
        val savedId = AppPreferences.getString("selected_board_id")

        // An empty saved id skips the lookup and goes straight to the fallback below.
        var b = if (TextUtils.isEmpty(savedId)) null else BoardRepository.getBoardById(savedId)

        // If the lookup failed or isValidBoard rejects the result, the first board is used, or
        // null when there are no boards.
        if (!b.isValidBoard()) {
            val list = BoardRepository.getAllBoards()
            b = if (!list.isEmpty()) list.first() else null
        }

        val id = if (b != null) b.uuid else ""
        selectedBoardId = id
        selectedBoard = b
    }

    fun setSelectedBoard(board: Board?) {
        val finalBoard: Board? = selectedBoard
        // The observer is detached first so that the old board's card changes stop reaching it
        // before any listener runs.
        finalBoard?.getOrCreateCards()?.removeChangeListener(tasksObserver)
        // Change listeners run before the fields are updated, so selectedBoard still holds the old
        // board while onBoardChanged executes.
        for (internalListener in listeners) {
            if (internalListener is BoardChangeListener) {
                internalListener.onBoardChanged(finalBoard, board)
            }
        }
        val id = if (board != null) board.uuid else ""
        selectedBoardId = id
        selectedBoard = board
        // Persisting the id here is what restoreSelectedBoard reads back on the next start.
        AppPreferences.putString("selected_board_id", id)
        for (internalListener in listeners) {
            internalListener.onBoardSelected(board)
        }
        if (board != null) {
            // The no-argument Handler binds to the calling thread's Looper, so this method must
            // run on a thread that has one.
            Handler().post(PostUpdateRunnable(board))
            selectedBoard!!.getOrCreateCards().addChangeListener(tasksObserver)
        }
    }

    fun addListener(listener: BoardSelectionListener) {
        listeners.add(listener)
    }

    fun addBoardListener(listener: BoardSelectionListener) = addListener(listener)

    fun removeListener(listener: BoardSelectionListener) {
        listeners.remove(listener)
    }

    interface BoardChangeListener : BoardSelectionListener {
        fun onBoardChanged(oldBoard: Board?, newBoard: Board?)
    }

    interface BoardSelectionListener {
        fun onBoardSelected(selectedBoard: Board?)
    }

    /**
     * Runs once, when the object is first accessed.
     */
    init {
        BoardRepository.addOnBoardAddedListener(object : BoardRepository.OnBoardAddedListener {
            override fun onBoardAdded(board: Board, type: Int) {
                if (type == 1) {
                    setSelectedBoard(board)
                }
            }
        })
    }
}

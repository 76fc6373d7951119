/*
 * Keeps the Realm-backed set of boards. Queries return live results sorted by position or by a
 * stored preference. addBoard and removeBoard write to Realm and then post callbacks to the main
 * thread. This singleton holds two listener lists: one is told when a board is added, the other
 * whether any board remains after a removal. Writes here need an open write transaction, and
 * setBoardPositions rewrites positions starting at 1.
 */
package app.repository

import android.os.Handler
import android.os.Looper
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import app.board.sync.RealmProvider
import app.listeners.isValidBoard
import org.garvedor.dorronia.manager.backup.BackupManager
import app.model3.Board
import app.board.profile.Profile
import app.backup.AppPreferences

object BoardRepository {
    @JvmField val instance: BoardRepository = this

    interface OnBoardAddedListener {
        fun onBoardAdded(board: Board, position: Int)
    }
    private val listeners = ArrayList<OnEmptyStateListener>()
    /**
     * Refers to the very same list object as listeners, so anything added through it receives
     * empty-state callbacks.
     */
    @JvmField val boards = listeners
    interface OnEmptyStateListener {
        fun onEmptyStateChanged(isEmpty: Boolean)
    }
    @JvmField
    val boardAddedListeners = ArrayList<OnBoardAddedListener>()
    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whichever thread made
     * the change.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Copies the unmanaged board into the given realm and sets its position to the number of
     * boards seen through RealmProvider. It then appends the board to every profile whose
     * addNewBoardsToThisProfiles flag is set, posts the added callback and notifies BackupManager,
     * and returns the managed copy.
     */
    fun addBoard(notManagedBoard: Board, realm: Realm): Board {
        val board = realm.copyToRealm(notManagedBoard)
        // Get the next position
        val position = RealmProvider.getRealm()
            .where(Board::class.java)
            .sort("position", Sort.ASCENDING)
            .findAll()
            .size

        // Assign position to the new board
        board.position = position

        // Add the new board to the profiles that take new boards
        run {
            val realm1 = RealmProvider.getRealm()
            realm1.where(Profile::class.java).equalTo("addNewBoardsToThisProfiles", true).findAll()
                .forEach {
                    it.boards.add(board)
                }
        }
        // Notify listeners on the main thread
        handler.post {
            boardAddedListeners.forEach { it.onBoardAdded(board, position) }
        }

        BackupManager.notifyListenersOnMain()
        return board
    }
    fun addOnBoardAddedListener(onBoardAddedListener: OnBoardAddedListener) {
        boardAddedListeners.add(onBoardAddedListener)
    }
    fun removeBoard(board: Board) {
        // Delete the board together with its lists and cards
        board.apply {
            // Change listeners are removed only on the main thread and only while the board is
            // still valid; on other threads this step is skipped.
            if (Looper.getMainLooper().thread == Thread.currentThread() && board.isValidBoard()) {
                removeAllChangeListeners()
                lists.removeAllChangeListeners()
            }

            // Children go before parents: each card's ownedObjects, then the cards, then the
            // lists' histories and the lists. Once a parent is deleted, its child collections can
            // no longer be read.
            for (list in lists) {
                list.apply {
                    for (card in tasks) {
                        card.ownedObjects.deleteAllFromRealm()
                    }
                    tasks.deleteAllFromRealm()
                    for (card in archivedTasks) {
                        card.ownedObjects.deleteAllFromRealm()
                    }
                    archivedTasks.deleteAllFromRealm()
                }
            }
            lists.forEach { it.remoteHistory.deleteAllFromRealm() }
            lists.deleteAllFromRealm()
            // Archived lists get the same card-by-card cleanup as the active ones.
            archivedLists.forEach {
                it.tasks.run {
                    forEach { it.ownedObjects.deleteAllFromRealm() }
                }
                it.tasks.deleteAllFromRealm()
                it.archivedTasks.run {
                    forEach {
                        it.ownedObjects.deleteAllFromRealm()
                    }
                }
                it.archivedTasks.deleteAllFromRealm()
            }
            archivedLists.forEach { it.remoteHistory.deleteAllFromRealm() }
            archivedLists.deleteAllFromRealm()
            remoteHistory.deleteAllFromRealm()
            deleteFromRealm()
        }

        // Check if the boards list is now empty
        val isEmpty = getAllBoards().isEmpty()

        // Notify listeners on the main thread
        handler.post {
            listeners.forEach { it.onEmptyStateChanged(isEmpty) }
        }
    }

    fun getAllBoards(): RealmResults<Board> {
        return RealmProvider.getRealm().run {
            where(Board::class.java).sort("position", Sort.ASCENDING)
        }.findAll()
    }

    fun getBoardById(boardId: String): Board? {
        return RealmProvider.getRealm()
            .where(Board::class.java)
            .equalTo("uuid", boardId)
            .findFirst()
    }

    fun getBoardsSortedByPreference(): RealmResults<Board> {
        // Unknown or missing preference values fall back to position ascending. For example,
        // time_used sorts by lastUsedTime with the largest value first.
        val (field, direction) = when (AppPreferences.getString("preference_boards_order")) {
            "time_created" -> "position" to true
            "time_created_reverse" -> "position" to false
            "time_used" -> "lastUsedTime" to false
            else -> "position" to true
        }

        @Suppress("IMPLICIT_CAST_TO_ANY") val sortDirection = when (direction) {
            true -> io.realm.Sort.ASCENDING
            else -> {
                io.realm.Sort.DESCENDING
            }
        }

        return RealmProvider
            .getRealm()
            .where(Board::class.java)
            .sort(field, sortDirection)
            .findAll()
    }
    fun getBoardsOrderedByPosition(): RealmResults<Board> {
        return RealmProvider
            .getRealm()
            .where(Board::class.java)
            .sort("position", io.realm.Sort.ASCENDING)
            .findAll()
    }


    fun removeOnBoardAddedListener(listener: OnBoardAddedListener) {
        boardAddedListeners.remove(listener)
    }
    fun updateBoardPositions() {
        val boards = getAllBoards()
        setBoardPositions(boards)
    }

    /**
     * Positions start at 1, so three boards get 1, 2 and 3 in list order. On managed boards this
     * must run inside a write transaction.
     */
    fun setBoardPositions(boards: List<Board>) {
        boards.forEachIndexed { index, board ->
            board.position = index + 1
        }
    }

}

/*
 * Receives the sync engine's tree events and turns them into board-level calls on each registered
 * SyncListener, in registration order. onBegin marks syncing and resets the finished count. Each
 * onChildAdded applies the synced board's settings to the local database and increments that
 * count. The remaining callbacks map to started, failed, progress and cancel notifications.
 * syncing and totalBoards are also set by callers before a run.
 */
package app.sync.listener

import app.board.sync.RealmProvider
import l.c.a.q.listener.TreeListener
import l.c.a.q.model.Folder
import app.sync.model.BoardEntry
import app.telvevan.BoardSnapshot
import app.repository.BoardRepository
import app.sync.ApplyBoardSettingsTransaction
import app.widget.ListWidgetManager
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

open class SyncEventDispatcher : TreeListener {

    var syncing: Boolean = false

    val isRunning: Boolean get() = syncing

    /**
     * A list with all registered listeners
     */
    val listeners: MutableList<SyncListener<BoardEntry>> = ArrayList()

    /** The total amount of boards tht will be synced during current sync */
    var totalBoards = 0

    /** The amount of boards that have already been synced */
    var finishedBoards = 0

    override fun onBegin() {
        syncing = true
        log("onSyncStarted")
        finishedBoards = 0
        for (onSyncListener in listeners) onSyncListener.onSyncStarted()
    }

    override fun onChildAdded(board: Folder) {
        val resources = App.instance
        println(
            resources.getString(
                R.string.on_finish,
                board.getAttribute("title")
            )
        )

        // Events arrive as the engine's Folder type; the cast throws for any folder that is not a
        // BoardEntry.
        val boardEntry = board as BoardEntry
        val localBoard = BoardRepository.getBoardById(boardEntry.path)
        // Taken before the transaction; it is null when the board does not exist locally.
        val localBoardSnapshot: BoardSnapshot? = if (localBoard != null) {
            BoardSnapshot(localBoard)
        } else {
            null
        }

        // Widget listeners are detached around the transaction and reattached afterwards, followed
        // by one refresh of all widgets.
        ListWidgetManager.unregisterListeners()
        val realm = RealmProvider.getRealm()
        val transaction = ApplyBoardSettingsTransaction(localBoard, localBoardSnapshot, boardEntry)
        realm.executeTransaction(transaction)
        ListWidgetManager.registerListeners()
        ListWidgetManager.updateAllWidgets()

        // Counted after the transaction, so for the first of three boards listeners receive 1 and
        // 3.
        finishedBoards++
        for (onSyncListener in listeners) onSyncListener.onItemSynced(boardEntry, finishedBoards, totalBoards)
    }

    override fun onFinish() {
        syncing = false
        log("onSyncFinished")

        // Listeners learn of the finish through onCancel, which in SyncManager posts the flag
        // reset to the main thread.
        listeners.forEach { it.onCancel() }
    }

    override fun onRenamed(board: Folder, message: String) {
        log("onSyncFailed: $board. Message: $message")
        for (onSyncListener in listeners) onSyncListener.onItemFailed(board as BoardEntry, message)
    }

    override fun onAttributeChanged(board: Folder, message: String) {
        log("onWarning: $board. Message: $message")
    }

    override fun onCancel() {
        log("Sync was canceled")
        // A cancel reports the number of boards finished so far through onProgress.
        for (onSyncListener in listeners) onSyncListener.onProgress(finishedBoards)
    }

    override fun onChildRemoved(board: Folder) {
        println("onStarted: $board")
        // Forwarded to listeners as the start of this board's sync.
        for (onSyncListener in listeners) onSyncListener.onItemStarted(board as BoardEntry)
    }

    fun log(message: String) {
        println(message)
    }
}

package app.sync

import app.sync.model.BoardEntry
import app.sync.listener.SyncListener

/**
 * Narrows SyncListener to BoardEntry, so board callbacks need no casts. Every callback does
 * nothing unless overridden, so a listener implements only the events it needs.
 */
interface BoardSyncCallback : SyncListener<BoardEntry> {
    override fun onSyncStarted() {}

    override fun onProgress(progress: Int) {}

    override fun onItemStarted(folder: BoardEntry) {}

    override fun onItemSynced(folder: BoardEntry, successCount: Int, errorCount: Int) {}

    override fun onItemFailed(folder: BoardEntry, message: String) {}

    override fun onCancel() {}
}

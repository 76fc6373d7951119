package app.sync

import app.sync.model.BoardEntry
import app.sync.listener.SyncListener

/**
 * Narrows SyncListener to BoardEntry, so board callbacks need no casts.
 */
interface BoardSyncCallback : SyncListener<BoardEntry>

/*
 * Carries a board sync's outcome back to SyncJob through Ref holders shared with the worker. A
 * failed item records its message and sets the failure flag, and cancellation sets the reported
 * flag, which ends the worker's polling loop.
 */
package org.garvedor.dorronia.sync.schudle

import l.c.a.q.model.Folder
import app.sync.BoardSyncCallback
import app.sync.model.BoardEntry
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

class SyncJobListener(
    private val syncMessage: ObjectRef<String>,
    private val syncFailed: BooleanRef,
    private val syncReported: BooleanRef
) : BoardSyncCallback {

    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        syncMessage.element = "Sync Canceled"
    }

    override fun onCancel() {
        super.onCancel()
        syncReported.element = true
    }

    override fun onItemFailed(board: BoardEntry, message: String) {
        super.onItemFailed(board, message)

        syncMessage.element = message
        syncFailed.element = true
    }
}

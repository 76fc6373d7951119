package app.preview.api

import app.sorting.ArchiveEntry
import org.garvedor.opsa.model.ArchiveError

/**
 * Marker interface with no members; implementations carry their own state.
 */
interface PreviewContext {
    fun onError(error: ArchiveError) {}

    fun onComplete() {}

    fun onSuccess(archivePreviewRootEntry: ArchiveEntry) {}

    /**
     * The archive was read; [root] holds its entries.
     */
    fun onLoaded(root: ArchiveEntry) = onSuccess(root)

    /**
     * The archive could not be read; the errors were reported before.
     */
    fun onEmpty() = onComplete()
}

/**
 * The errors a context has collected; each load gets a new context, which starts without any.
 */
val PreviewContext.errors: MutableList<ArchiveError>? get() = null

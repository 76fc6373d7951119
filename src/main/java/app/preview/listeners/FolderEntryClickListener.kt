/*
 * Handles clicks on rows of a folder preview. Before it navigates, it checks that the row's file
 * still exists. If the file is gone, it shows an alert and refreshes the layout state. Otherwise
 * it makes a directory the preview's folder and lists its entries again.
 */
package app.preview.listeners

import android.view.View
import app.attrs.text as localizedString
import app.attrs.refreshState
import app.files.saf.FileLogger
import kotlin.jvm.internal.Ref
import org.garvedor.dorronia.R
import org.garvedor.opsa.handler.builtin.preview.view.FolderPreviewView

/**
 * The row position is held in a mutable IntRef, so code that shares the same ref sees any later
 * changes to it.
 */
class FolderEntryClickListener(
    private val owner: FolderPreviewView.Adapter.ItemViewHolder,
    private val folderView: FolderPreviewView,
    private val pos: Ref.IntRef
) : View.OnClickListener {

    /**
     * Wraps a plain position in a new IntRef, so this listener holds the only reference to it.
     */
    constructor(owner: FolderPreviewView.Adapter.ItemViewHolder, folderView: FolderPreviewView, pos: Int) :
            this(owner, folderView, Ref.IntRef().apply { element = pos })

    override fun onClick(v: View) {
        val file = owner.entry
        if (!file.exists()) {
            FileLogger.alert(folderView.opsa.localizedString(R.string.preview_modified), 5)
            folderView.opsa.refreshState()
            return
        }
        // At a non-negative position, a click on a plain file does nothing. A negative position
        // always navigates.
        if (pos.element >= 0 && !file.isDirectory) return
        folderView.folder = file
        // The new folder must be set before listEntries runs, because the listing reads the view's
        // current folder.
        FolderPreviewView.listEntries(folderView)
    }

}

/*
 * Builds a folder preview whose entries are sorted by a comparator made from the layout state's
 * main list. It is used only through createView.
 */
package app.preview.handler

import app.viewstate.EntryComparator as ListComparator
import app.preview.api.PreviewFactory.Renderer
import java.io.File
import org.garvedor.opsa.handler.builtin.preview.view.FolderPreviewView
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.ui.core.OpsaLayout

object FolderHandler : Renderer {

    override fun createView(file: File, opsa: OpsaLayout): _FilePreviewView {
        // The main list from the state builder is passed to the comparator, so the preview's order
        // follows that list's settings.
        val mode = opsa.state.builder().mainList
        val comparator = ListComparator(mode, opsa)
        return FolderPreviewView(opsa, file, comparator)
    }

    override fun getTitle(opsa: OpsaLayout): String {
        throw IllegalAccessException("No need to implement")
    }

    override fun canPreview(file: File, opsa: OpsaLayout): Boolean {
        throw IllegalAccessException("No need to implement")
    }

}

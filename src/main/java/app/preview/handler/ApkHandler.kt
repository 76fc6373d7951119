/*
 * Supplies the Android package preview. When a file passes the Android file filter, it builds an
 * ApkPreviewView for that file and labels the preview with the localized "android" string.
 */
package app.preview.handler

import app.attrs.text as localizedString
import app.preview.api.PreviewFactory.Renderer
import java.io.File
import org.garvedor.dorronia.R
import org.garvedor.opsa.handler.builtin.preview.view.ApkPreviewView
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.ui.core.OpsaLayout

object ApkHandler : Renderer {

    /**
     * Each call builds a new view for the given file; the handler object itself keeps no state.
     */
    override fun createView(file: File, opsa: OpsaLayout): _FilePreviewView {
        return ApkPreviewView(opsa, file)
    }

    override fun getTitle(opsa: OpsaLayout): String {
        return opsa.localizedString(R.string.android)
    }

    override fun canPreview(file: File, opsa: OpsaLayout): Boolean {
        return FileFilter.androidFilter.matches(file)
    }

}

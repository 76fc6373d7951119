/*
 * Supplies the binary preview, which is available for every file. It builds a BinaryPreview view
 * and labels it with the localized "binary" string.
 */
package app.preview.handler

import app.attrs.text as localizedString
import app.preview.api.PreviewFactory.Renderer
import app.preview.listeners.BinaryPreview
import java.io.File
import org.garvedor.dorronia.R
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.ui.core.OpsaLayout

object BinaryHandler : Renderer {

    override fun createView(file: File, opsa: OpsaLayout): _FilePreviewView {
        return BinaryPreview(opsa, file)
    }

    override fun getTitle(opsa: OpsaLayout): String {
        return opsa.localizedString(R.string.binary)
    }

    /**
     * Since this never returns false, this renderer fits any file that no narrower filter accepts.
     */
    override fun canPreview(file: File, opsa: OpsaLayout): Boolean {
        // we can render binary data for any file!
        return true
    }

}

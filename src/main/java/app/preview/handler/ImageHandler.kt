/*
 * Supplies the image preview for files the image filter accepts. The view it builds gets the
 * state's image metadata reader along with the file, and it is labelled with the localized "image"
 * string.
 */
package app.preview.handler

import app.attrs.text as localizedString
import app.preview.api.PreviewFactory.Renderer
import app.preview.listeners.ImagePreview
import java.io.File
import org.garvedor.dorronia.R
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.ui.core.OpsaLayout

object ImageHandler : Renderer {

    override fun createView(file: File, opsa: OpsaLayout): _FilePreviewView {
        return ImagePreview(
            opsa,
            file,
            opsa.state.imageMetadata
        )
    }

    override fun getTitle(opsa: OpsaLayout): String {
        return opsa.localizedString(R.string.image)
    }

    override fun canPreview(file: File, opsa: OpsaLayout): Boolean {
        return FileFilter.imageFilter.matches(file)
    }

}

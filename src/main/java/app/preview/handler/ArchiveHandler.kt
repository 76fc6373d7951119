/*
 * Supplies the archive preview. The view it builds opens in the main list's default folder mode.
 * Whether a file qualifies is decided entirely by the state's charset source.
 */
package app.preview.handler

import app.attrs.text as localizedString
import app.preview.api.PreviewFactory.Renderer
import java.io.File
import org.garvedor.dorronia.R
import org.garvedor.opsa.handler.builtin.preview.view.ArchivePreviewView
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.ui.core.OpsaLayout

object ArchiveHandler : Renderer {

    override fun createView(file: File, opsa: OpsaLayout): _FilePreviewView {
        // The `!!` makes this throw if no default mode is configured in the main list's folder
        // settings, so a mode must be set before an archive view is built.
        val mode =
            opsa.state.builder().mainList.config().config().folderSettings().defaultMode!!
        return ArchivePreviewView(opsa, file, mode)
    }

    override fun getTitle(opsa: OpsaLayout): String {
        return opsa.localizedString(R.string.archive)
    }

    override fun canPreview(file: File, opsa: OpsaLayout): Boolean {
        // The call passes `true` as its second argument and returns the charset source's answer
        // unchanged.
        return opsa.state.charsetSource().hasCharset(file, true)
    }

}

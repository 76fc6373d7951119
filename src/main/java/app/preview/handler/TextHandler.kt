/*
 * Supplies the text preview. The view reads the file with the state's default charset. Any file
 * qualifies unless it matches the exclude patterns in the builder settings.
 */
package app.preview.handler

import app.attrs.isExcluded
import app.attrs.text as localizedString
import app.preview.api.PreviewFactory.Renderer
import java.io.File
import org.garvedor.dorronia.R
import org.garvedor.opsa.handler.builtin.preview.view.TextPreviewView
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.ui.core.OpsaLayout

object TextHandler : Renderer {
    override fun createView(file: File, opsa: OpsaLayout): _FilePreviewView {
        return TextPreviewView(opsa, file, opsa.state.defaultCharset())
    }

    override fun getTitle(opsa: OpsaLayout): String {
        return opsa.localizedString(R.string.text)
    }

    override fun canPreview(file: File, opsa: OpsaLayout): Boolean {
        // The answer follows only the exclude patterns: an empty pattern set lets every file
        // through, whatever its content.
        return !file.isExcluded(opsa.state.builder().settings().excludePatterns)
    }
}

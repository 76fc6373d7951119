/*
 * Supplies preview renderers: each Renderer says through canPreview whether it takes a file and
 * builds a view, which may be null, and a default renderer is given apart from the list.
 */
package app.preview.api

import java.io.File
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.ui.core.OpsaLayout

interface PreviewFactory {
    interface Renderer {
        fun getTitle(opsa: OpsaLayout): String
        fun canPreview(file: File, opsa: OpsaLayout): Boolean
        fun createView(file: File, opsa: OpsaLayout): _FilePreviewView?
    }
    fun getDefaultRenderer(): Renderer
    fun getRenderers(): List<Renderer>
}

val PreviewFactory.renderers get() = getRenderers()
val PreviewFactory.defaultRenderer get() = getDefaultRenderer()

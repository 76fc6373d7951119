/*
 * Supplies the built-in renderers: ImageHandler, MediaHandler, ApkHandler, ArchiveHandler and
 * TextHandler in that list order, with BinaryHandler returned as the default renderer outside the
 * list.
 */
package app.preview.impl

import app.preview.api.PreviewFactory
import app.preview.handler.ApkHandler
import app.preview.handler.ArchiveHandler
import app.preview.handler.BinaryHandler
import app.preview.handler.ImageHandler
import app.preview.handler.MediaHandler
import app.preview.handler.TextHandler

object DefaultPreviewFactory : PreviewFactory {
    override fun getDefaultRenderer(): PreviewFactory.Renderer = BinaryHandler

    /**
     * Builds a new list on each call.
     */
    override fun getRenderers(): List<PreviewFactory.Renderer> {
        return listOf(
            ImageHandler,
            MediaHandler,
            ApkHandler,
            ArchiveHandler,
            TextHandler
        )
    }
}

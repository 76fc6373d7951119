/*
 * Picks a preview renderer for a file off the main thread and hands it to the caller on the main
 * scope. The choice is the first renderer whose canPreview accepts the file, then defaultRenderer,
 * then BinaryHandler. callerId is passed back unchanged, so callers can match each answer to its
 * request.
 */
package org.garvedor.opsa.handler.wrapper

import kotlinx.coroutines.launch
import org.garvedor.opsa.OpsaLib
import app.preview.api.PreviewFactory
import app.preview.api.defaultRenderer
import app.preview.api.renderers
import app.preview.handler.BinaryHandler
import org.garvedor.opsa.ui.core.OpsaLayout
import java.io.File

class PreviewWrapper(val previewHandler: PreviewFactory) {
    /**
     * Same as the overload below, with callerId placed before the callback.
     */
    fun getFilePreviewHandler(file: File, opsa: OpsaLayout, callerId: Long, callback: (Long, PreviewFactory.Renderer) -> Unit) =
        getFilePreviewHandler(file, opsa, callback, callerId)

    fun getFilePreviewHandler(
        file: File,
        opsa: OpsaLayout,
        callback: (Long, PreviewFactory.Renderer) -> Unit,
        callerId: Long
    ) {
        OpsaLib.ioScope.launch {
            val renderer = previewHandler.renderers?.firstOrNull { renderer -> renderer.canPreview(file, opsa) }
                ?: previewHandler.defaultRenderer
                ?: BinaryHandler
            OpsaLib.mainScope.launch {
                callback(callerId, renderer)
            }
        }
    }
}

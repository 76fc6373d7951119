/*
 * Supplies one media preview for both audio and video files. The view it builds is a
 * MediaPreviewView that gets the state's video metadata reader, and it is labelled with the
 * localized "media" string.
 */
package app.preview.handler

import app.attrs.text as localizedString
import app.preview.api.PreviewFactory.Renderer
import app.preview.listeners.MediaPreviewView
import java.io.File
import org.garvedor.dorronia.R
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.ui.core.OpsaLayout

object MediaHandler : Renderer {

    override fun createView(file: File, opsa: OpsaLayout): _FilePreviewView {
        return MediaPreviewView(opsa, file, opsa.state.videoMetadata)
    }

    override fun getTitle(opsa: OpsaLayout): String {
        return opsa.localizedString(R.string.media)
    }

    override fun canPreview(file: File, opsa: OpsaLayout): Boolean {
        // A file qualifies if either filter matches it, so audio and video share this renderer.
        return (FileFilter.audioFilter.matches(file)
                || FileFilter.videoFilter.matches(file))
    }

}

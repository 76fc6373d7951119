/*
 * Builds the preview view for audio and video files and holds the playback state its listeners
 * share. createView inflates the layout, checks that it has the required children, and wires up
 * the VideoView. It gives one BooleanRef to the prepared, completion and touch listeners, so a
 * user's pause survives later callbacks. Once the player is prepared, VideoPreparedListener fills
 * the info container through addInfoRow. The binding is set only inside createView, so addInfoRow
 * and the listeners rely on createView having run first.
 */
package app.preview.listeners

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.attrs.applyDefaultStyle
import app.attrs.applyLabelStyle
import app.attrs.show as setVisible
import app.bindings.VideoRowBinding
import app.files.saf.CounterHolder
import app.preview.api.ImageMetadataReader
import app.preview.handler.MediaHandler
import com.airbnb.lottie.LottieAnimationView
import java.io.File
import kotlin.jvm.internal.Ref
import org.garvedor.dorronia.R
import org.garvedor.opsa.handler.builtin.preview.view._FilePreviewView
import org.garvedor.opsa.model.FileFilter
import org.garvedor.opsa.ui.core.OpsaLayout

@SuppressLint("ViewConstructor")
class MediaPreviewView(
    opsa: OpsaLayout,
    file: File,
    val metadata: ImageMetadataReader?
) : _FilePreviewView(opsa, file) {
    companion object {
        const val MEDIA_TYPE = 0
    }

    /**
     * Playback offset that VideoPreparedListener seeks to each time the player is prepared.
     */
    var position = 0
    /**
     * The private setter means only createView assigns the binding; reading it before then throws.
     */
    lateinit var binding: VideoRowBinding
        private set

    override val handler: MediaHandler = MediaHandler

    override fun createView(): View {
        // Inflates with no parent and attachToRoot false, so the host receives the root through
        // the returned binding.root.
        val view =
            LayoutInflater.from(context).inflate(R.layout.builtin_preview_media, null, false)
        // Each required child is looked up by ID, and a missing one throws with its resource name
        // instead of failing later.
        val previewControlButton = view.findViewById<LottieAnimationView>(
            R.id.previewControlButton
        )
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                R.id.previewControlButton
            ))
        val previewMediaInfo = view.findViewById<LinearLayoutCompat>(
            R.id.previewMediaInfo
        )
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                R.id.previewMediaInfo
            ))
        val videoView = view.findViewById<VideoView>(
            R.id.previewVideo
        ) ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
            R.id.previewVideo
        ))
        // The cast requires the layout's root to be a LinearLayoutCompat.
        binding = VideoRowBinding(
            view as LinearLayoutCompat,
            previewControlButton,
            previewMediaInfo,
            videoView
        )
        // An audio file has no picture, so the video's parent is painted black behind it.
        if (FileFilter.audioFilter.matches(file)) {
            (videoView.parent as View).setBackgroundColor(Color.BLACK)
        }
        // Starts false, so the first onPrepared starts playback on its own. The completion and
        // touch listeners flip it later.
        val lastPaused = Ref.BooleanRef()
        previewControlButton.setVisible()
        // The path is set before the listeners are attached; playback itself starts only in
        // VideoPreparedListener.
        videoView.setVideoPath(file.absolutePath)
        videoView.setOnPreparedListener(VideoPreparedListener(videoView, this, lastPaused, previewControlButton))
        videoView.setOnErrorListener(MediaErrorListener(this))
        videoView.setOnCompletionListener(VideoCompletionListener(previewControlButton, lastPaused))
        videoView.setOnTouchListener(VideoTouchListener(videoView, previewControlButton, lastPaused))
        return binding.root
    }

    /**
     * Left empty because content arrives through the media listeners rather than a separate load
     * step.
     */
    override fun loadContent() {}

    /**
     * Adds a tappable row showing "key: value"; tapping it hands `copy` to FileStringCopyListener,
     * which may differ from the shown text.
     */
    fun addInfoRow(key: String, value: String, copy: String) {
        val keyValueView = AppCompatTextView(context, null)
        // The second argument is the length of the key plus ": ". For key "Duration" that is 8 + 2
        // = 10 characters.
        keyValueView.applyLabelStyle(
            key + ": " + value,
            key.length + 2
        )
        keyValueView.setOnClickListener(FileStringCopyListener(this, copy))
        keyValueView.setBackgroundResource(CounterHolder.primaryCount)
        val padding = keyValueView.resources.getDimensionPixelSize(R.dimen.opsa_padding)
        keyValueView.setPadding(padding, padding, padding, padding)
        keyValueView.applyDefaultStyle()
        binding.container.addView(keyValueView)
    }

}

/*
 * Runs once the media is ready. It restores the saved position, rebuilds the info rows (duration
 * first, then any metadata pairs), and starts playback unless the user's last action was a pause.
 */
package app.preview.listeners

import android.media.MediaPlayer
import android.widget.VideoView
import app.attrs.text as localizedString
import app.attrs.show
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref
import org.garvedor.dorronia.R

class VideoPreparedListener(
    private val videoView: VideoView,
    private val view: MediaPreviewView,
    private val lastPaused: Ref.BooleanRef,
    private val previewControlButton: LottieAnimationView
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        videoView.seekTo(view.position)
        // The rows are cleared first so that preparing again does not add duplicate rows.
        view.binding.container.removeAllViews()
        val duration = view.binding.videoView.duration
        // duration is in milliseconds, shown as mm:ss
        val minutes = duration / 1000 / 60
        // For example, a duration of 125000 ms gives 2 minutes and (125000 − 120000) / 1000 = 5
        // seconds, shown as "02:05". The copied value is "125000".
        val seconds = (duration - minutes * 1000 * 60) / 1000
        view.addInfoRow(
            view.opsa.localizedString(R.string.duration),
            String.format("%02d:%02d", minutes, seconds),
            duration.toString()
        )
        // A null reader or a null result skips the metadata rows; each pair shows and copies its
        // value.
        view.metadata?.readMetadata(view.file)?.forEach { (key, value) ->
            view.addInfoRow(key, value, value)
        }
        if (!lastPaused.element) {
            videoView.start()
            previewControlButton.progress = 0f
            previewControlButton.show()
        }
    }

}

/*
 * Toggles playback when a touch on the video is released. It pauses or resumes the VideoView, runs
 * the control animation forward for a pause and in reverse for a resume, and records the new state
 * in the shared flag.
 */
package app.preview.listeners

import android.view.MotionEvent
import android.view.View
import android.widget.VideoView
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref

class VideoTouchListener(
    private val videoView: VideoView,
    private val previewControlButton: LottieAnimationView,
    private val lastPaused: Ref.BooleanRef
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the release changes playback, so a single tap toggles once.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            if (videoView.isPlaying) {
                previewControlButton.cancelAnimation()
                previewControlButton.speed = 1f
                previewControlButton.playAnimation()
                videoView.pause()
                lastPaused.element = true
            } else {
                previewControlButton.cancelAnimation()
                previewControlButton.speed = -1f
                previewControlButton.playAnimation()
                videoView.start()
                lastPaused.element = false
            }
        }
        // Every event is consumed, including ACTION_DOWN, so the view keeps receiving the gesture
        // through to ACTION_UP.
        return true
    }

}

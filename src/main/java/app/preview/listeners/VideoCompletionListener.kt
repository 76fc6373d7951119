/*
 * Resets the play control when playback reaches the end. It runs the button animation forward and
 * marks playback as paused in the flag it shares with the other media listeners.
 */
package app.preview.listeners

import android.media.MediaPlayer
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref

class VideoCompletionListener(
    private val previewControlButton: LottieAnimationView,
    private val lastPaused: Ref.BooleanRef
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        previewControlButton.cancelAnimation()
        previewControlButton.speed = 1f
        previewControlButton.playAnimation()
        // With the flag set, a later onPrepared does not start playback again on its own.
        lastPaused.element = true
    }

}

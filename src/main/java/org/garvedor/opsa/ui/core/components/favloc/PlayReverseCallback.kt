package org.garvedor.opsa.ui.core.components.favloc

import com.airbnb.lottie.LottieAnimationView

/**
 * A callback to play a lottie animation in reverse.
 */
internal class PlayReverseCallback(
    private val view: LottieAnimationView
) : () -> Unit {
    override fun invoke() {
        // Negative speed makes the animation run from its end back to its start.
        view.speed = -1f
        view.playAnimation()
    }
}

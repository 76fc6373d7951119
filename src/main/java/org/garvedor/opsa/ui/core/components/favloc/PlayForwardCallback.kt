package org.garvedor.opsa.ui.core.components.favloc

import com.airbnb.lottie.LottieAnimationView

/**
 * A callback to play a lottie animation forward.
 */
internal class PlayForwardCallback(
    private val view: LottieAnimationView
) : () -> Unit {
    override fun invoke() {
        // Speed is reset to positive so a previous reverse play doesn't carry over.
        view.speed = 1f
        view.playAnimation()
    }
}

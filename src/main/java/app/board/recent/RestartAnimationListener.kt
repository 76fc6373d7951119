/*
 * When a recent item's running animation ends, this sets the queued animation resource on the view
 * and resets its progress to 0. It does so only while the view's MainActivity is at least RESUMED;
 * with no activity, the callback does nothing.
 */
package app.board.recent

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.lifecycle.Lifecycle
import app.listeners.getMainActivity
import org.garvedor.dorronia.view.RecentItemView

class RestartAnimationListener(private val recentItemView: RecentItemView, private val animResId: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val activity = recentItemView.getMainActivity() ?: return
        if (activity.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            recentItemView.setAnimation(animResId)
            recentItemView.progress = 0f
        }
    }
}

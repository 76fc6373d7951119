/*
 * Ticks roughly once a minute for a DueDateLineView, re-posting itself on that view so that each
 * run lands just after the next whole minute. On each tick it finds the hosting activity and stops
 * if that activity is not resumed or the view's tickerRunning flag is off. Otherwise it updates
 * the notification icon and rebinds the due date only when the formatted text has changed. The
 * tickerRunning flag is the only state shared with the view.
 */
package app.dorronia.listeners

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import org.joda.time.DateTime
import org.garvedor.dorronia.view.DueDateLineView

/** Keeps the due date text of a [DueDateLineView] current while its activity is resumed. */
internal class DueDateUpdater(private val mView: DueDateLineView) : Runnable {

    override fun run() {
        // Dropping any pending copy of this runnable first keeps repeated posts from stacking up
        // into several parallel tickers.
        mView.removeCallbacks(this)
        // unwrap the view's context until the hosting activity is found
        var context: Context = mView.context
        var bodyActivity: FragmentActivity? = null
        // The loop ends at the first context that is not a ContextWrapper, and in that case
        // bodyActivity stays null.
        while (context is ContextWrapper) {
            if (context is FragmentActivity) {
                bodyActivity = context
                break
            }
            context = context.baseContext
        }

        // Once this method clears the flag it never sets it again, so the ticker does not restart
        // on its own when the activity resumes.
        if(bodyActivity == null || !bodyActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ) {
            mView.tickerRunning = false
        }
        if (!mView.tickerRunning) return

        val timestamp: Long = mView.dueDate
        // A non-positive due date skips the refresh, but the next tick is still scheduled.
        if (timestamp > 0) {
            val localizedDate = TaskView.formatDueDate(timestamp)
            // The icon is shown only while the notification time is more than 5 seconds in the
            // future.
            mView.notificationIcon.visibility = if (mView.notificationTime > System.currentTimeMillis() + 5000)
                View.VISIBLE
            else
                View.GONE
            if (mView.dueDateText.text != localizedDate) {
                mView.bind(mView.dueDate, mView.notificationTime)
            }
        }

        val now = DateTime()
        // Example: at 10:41:37.250, adding one minute and zeroing the seconds and milliseconds
        // gives 10:42:00.000, so the delay is 22750 ms.
        val nextUpdate = now.withMillis(now.chronology.minutes().add(now.millis, 1)).withSecondOfMinute(0).withMillisOfSecond(0).millis
        var delayMillis = nextUpdate - now.millis
        // If the computed delay is not positive, the next tick falls back to one second later.
        if (delayMillis <= 0) delayMillis = 1000L

        mView.postDelayed(this, delayMillis)
    }

}

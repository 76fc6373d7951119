/*
 * Drives a ProgressBar from swipe events as a ViewStateListener. The bar appears only once the
 * reported progress rises above the last value seen. cancel resets the tracking and fires the
 * callback, while hideProgress makes the bar INVISIBLE, so it keeps its layout space.
 */
package app.util

import android.view.View
import android.widget.ProgressBar
import app.listeners2.ViewStateListener

internal class SwipeProgressHandler(
        private val callback: ActionCallback,
        private val progressBar: ProgressBar
) : ViewStateListener {

    private var lastProgress = -1

    override fun showProgress(percent: Int) {
        // Example: with the last value at -1, a report of 10 keeps the bar hidden and records 10;
        // a following 15 finds 10 in the range 0 to 14 and shows the bar. Falling progress never
        // shows it.
        if (progressBar.visibility != View.VISIBLE && lastProgress in 0..(percent - 1)) {
            progressBar.visibility = View.VISIBLE
        }
        lastProgress = percent
        progressBar.progress = percent
    }

    override fun cancel() {
        // Resetting to -1 means the next swipe has to report rising progress twice before the bar
        // appears again.
        lastProgress = -1
        callback.onAction()
    }

    override fun hideProgress() {
        progressBar.visibility = View.INVISIBLE
    }
}

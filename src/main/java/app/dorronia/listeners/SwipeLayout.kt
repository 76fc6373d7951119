/*
 * Acts as the status view for a pull-to-refresh layout by implementing IRefreshStatus. While the
 * user pulls, it forwards the pull fraction to a ViewStateListener as an integer percent.
 * Releasing reports a cancel, reset hides the progress, and the other three callbacks do nothing.
 * Until setOnSwipeProgressChangedListener is called, every event is silently dropped.
 */
package app.dorronia.listeners

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.listeners2.ViewStateListener
import com.dinuscxj.refresh.IRefreshStatus

class SwipeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IRefreshStatus {

    private var progressListener: ViewStateListener? = null

    override fun pullProgress(someXDelta: Float, percent: Float) {
        // toInt truncates, so 0.456 becomes 45; a fraction above 1 passes through as more than
        // 100.
        val p = (percent * 100.0f).toInt()
        progressListener?.showProgress(p)
    }

    override fun refreshing() {}

    override fun refreshComplete() {}

    override fun pullToRefresh() {}

    /**
     * releaseToRefresh() reports a cancel and reset() hides the progress.
     */
    override fun releaseToRefresh() {
        progressListener?.cancel()
    }

    override fun reset() {
        progressListener?.hideProgress()
    }

    fun setOnSwipeProgressChangedListener(listener: ViewStateListener) {
        progressListener = listener
    }
}

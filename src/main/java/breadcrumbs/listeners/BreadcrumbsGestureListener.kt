/*
 * Routes gestures on the breadcrumbs view to its static helpers: a long press opens the current
 * folder, and a single tap shows the path input and consumes the event.
 */
package breadcrumbs.listeners

import android.view.GestureDetector
import android.view.MotionEvent
import org.garvedor.opsa.ui.core.components.breadcrumbs.BreadcrumbsView

class BreadcrumbsGestureListener(
        @JvmField val breadcrumbsView: BreadcrumbsView
) : GestureDetector.SimpleOnGestureListener() {

    override fun onLongPress(e: MotionEvent) {
        BreadcrumbsView.openCurrentFolder(breadcrumbsView)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        BreadcrumbsView.showPathInput(breadcrumbsView)
        return true
    }

}

/*
 * Picks which scrollbar handler owns a gesture by hit-testing the ACTION_DOWN point, then sends
 * every later event of that gesture to the same handler until the next down.
 */
package app.ui.picker.widget

import android.view.MotionEvent
import android.view.View
import org.garvedor.opsa.ui.core.common.OpsaScrollbar

internal class ScrollbarTouchRouter(private val scrollbar: OpsaScrollbar) : View.OnTouchListener {
	private var activeListener: View.OnTouchListener? = null
	override fun onTouch(v: View, event: MotionEvent): Boolean {
		if (event.actionMasked == MotionEvent.ACTION_DOWN) {
			// Thumb and the two buttons are tested first; any other point counts as track before
			// or after the thumb along the bar's axis.
			if (scrollbar.thumbBounds.contains(event.x, event.y)) activeListener = scrollbar.thThumb else if (scrollbar.prevButtonBounds.contains(event.x, event.y)) activeListener = scrollbar.thPrevArrow else if (scrollbar.nextButtonBounds.contains(event.x, event.y)) activeListener = scrollbar.thNextArrow else if (scrollbar.isHorizontal && event.x < scrollbar.thumbBounds.left || !scrollbar.isHorizontal && event.y < scrollbar.thumbBounds.top) activeListener = scrollbar.thPrevTrack else activeListener = scrollbar.thNextTrack
		}
		// Returns false only when the chosen handler rejects the event; before any down there is
		// no handler and the event is reported as consumed.
		return !(activeListener != null && !activeListener!!.onTouch(v, event))
	}
}

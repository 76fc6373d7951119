/*
 * Lets the user drag a scrollbar thumb: on press it stores the pointer position and current value,
 * each move maps the pointer offset to a new value, and release or cancel clears the pressed state
 * and lets the parent intercept touches again.
 */
package app.ui.picker.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import org.garvedor.opsa.ui.core.common.OpsaScrollbar

internal class ScrollbarDragListener(private val scrollbar: OpsaScrollbar) : View.OnTouchListener {
	private var downY = 0
	private var startValue = 0
	@SuppressLint("ClickableViewAccessibility")
	override fun onTouch(v: View, event: MotionEvent): Boolean {
		// Measured along the bar's axis, so y and downY hold the x coordinate when the scrollbar
		// is horizontal.
		val y = (if (scrollbar.isHorizontal) event.getX() else event.getY()).toInt()
		when (event.actionMasked) {
			MotionEvent.ACTION_DOWN -> {
				downY = y
				startValue = scrollbar.value
				v.isPressed = true
				// Stops the parent from taking the gesture over as a scroll while the thumb is
				// being dragged.
				scrollbar.getParent()?.requestDisallowInterceptTouchEvent(true)
				return true
			}
			MotionEvent.ACTION_MOVE -> {
				val deltaY = y - downY
				val deltaValue = scrollbar.maxValue + scrollbar.pageSize
				val trackSize = OpsaScrollbar.trackSizeOf(scrollbar)
				// The whole range maps onto the track, e.g. maxValue 900 plus pageSize 100 on a
				// 200 px track makes a 20 px drag move the value by 100.
				val newValue = startValue + deltaY * deltaValue / trackSize
				scrollbar.setValues(value = newValue.toInt())
				return true
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				v.isPressed = false
				scrollbar.getParent()?.requestDisallowInterceptTouchEvent(false)
				return true
			}
		}
		return true
	}
}

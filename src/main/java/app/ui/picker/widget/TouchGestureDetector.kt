/*
 * Turns a MotionEvent stream into down, show-press, tap, double-tap, long-press, scroll and fling
 * callbacks, with timeouts and touch slop taken from the preferences object. onTouchEvent must see
 * every event of each gesture in order; it keeps per-gesture flags plus the last down and up
 * events, and schedules delayed SHOW_PRESS, LONG_PRESS and TAP messages on the inner handler.
 * Those messages run later on the handler's looper and read the same flags, so a pending tap is
 * confirmed, deferred until release, or cancelled by what the touch stream did meanwhile.
 */
package app.ui.picker.widget

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import org.garvedor.opsa.pref._Preferences

/**
 * When doubleTapDisabled is false the listener must also implement OnDoubleTapListener, or the
 * cast in init throws.
 */
class TouchGestureDetector(private val preferences: _Preferences, private val doubleTapDisabled: Boolean, listener: GestureDetector.OnGestureListener) {
	private val handler: Handler
	private var doubleTapListener: GestureDetector.OnDoubleTapListener? = null
	private var gestureListener: GestureDetector.OnGestureListener
	private var stillDown = false
	private var deferConfirmSingleTap = false
	private var inLongPress = false
	/**
	 * Cleared once the focus moves beyond touch slop from the down point; while set, the gesture
	 * can still end as a tap.
	 */
	private var alwaysInTapRegion = false
	private var alwaysInBiggerTapRegion = false
	private var currentDownEvent: MotionEvent?=null
	private var previousUpEvent: MotionEvent?=null
	private var inDoubleTapMode = false
	private var lastScrollX = 0f
	private var lastScrollY = 0f
	private var downFocusX = 0f
	private var downFocusY = 0f
	private var longpressEnabled = true
	private var velocityTracker: VelocityTracker?=null
	private var minFlingVelocity = 0
	private var maxFlingVelocity = 0
	private var touchSlopSquare = 0
	private var doubleTapTouchSlopSquare = 0
	private var doubleTapSlopSquare = 0

	fun onTouchEvent(ev: MotionEvent): Boolean {
		val action = ev.action
		if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
		velocityTracker!!.addMovement(ev)
		val pointerUp = action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_POINTER_UP
		// The lifting pointer is left out of the focus so the focus jumps to the remaining
		// fingers, e.g. pointers at x 100 and 300 average 200, and lifting the second gives 100.
		val skipIndex = if (pointerUp) ev.actionIndex else -1

		// Determine focal point
		var sumX = 0.0f
		var sumY = 0.0f
		val count = ev.pointerCount
		if (count > 0) {
			var beginCount = 0
			do {
				if (skipIndex != beginCount) {
					sumX += ev.getX(beginCount)
					sumY += ev.getY(beginCount)
				}
				beginCount++
			} while (beginCount < count)
		}
		// One fewer pointer is counted on ACTION_POINTER_UP to match the skipped index.
		val devisor = if (pointerUp) count - 1 else count
		val focusX = sumX / devisor
		val focusY = sumY / devisor
		var handled = false
		when (action and MotionEvent.ACTION_MASK) {
			MotionEvent.ACTION_DOWN -> {
				var hadTapMessage = doubleTapListener != null
				if (hadTapMessage) {
					val hadMessage = handler.hasMessages(TAP)
					if (hadMessage) {
						handler.removeMessages(TAP)
					}
					// currentDownEvent still holds the first tap's down here, because it is
					// replaced only further below.
					if (currentDownEvent != null && previousUpEvent != null && hadMessage) { // This is a second tap
						val isDoubleTap =
							if(alwaysInBiggerTapRegion && ev.eventTime - previousUpEvent!!.eventTime <= preferences.tapTimeout()) {
								// A second tap counts only within tapTimeout of the previous up,
								// without the first tap having left the larger region, and with
								// its down closer than doubleTapSlop to the first down.
								val deltaX = currentDownEvent!!.x.toInt() - ev.x.toInt()
								val deltaY = currentDownEvent!!.y.toInt() - ev.y.toInt()
								deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare
							} else false
						if (isDoubleTap) {
							inDoubleTapMode = true
							// This is a double tap
							handled = handled or doubleTapListener!!.onDoubleTap(currentDownEvent!!)

							// Give a callback with the down event of the double-tap
							handled = handled or doubleTapListener!!.onDoubleTapEvent(ev)
						} else {
							// This is a first tap
							handler.sendEmptyMessageDelayed(TAP, preferences.tapTimeout())
						}
					} else {
						// This is a first tap
						handler.sendEmptyMessageDelayed(TAP, preferences.tapTimeout())
					}
				}
				lastScrollX = focusX
				downFocusX = focusX
				lastScrollY = focusY
				downFocusY = focusY
				if (currentDownEvent != null) {
					currentDownEvent!!.recycle()
				}
				currentDownEvent = MotionEvent.obtain(ev)
				alwaysInTapRegion = true
				alwaysInBiggerTapRegion = true
				stillDown = true
				inLongPress = false
				deferConfirmSingleTap = false
				if (longpressEnabled) {
					handler.removeMessages(LONG_PRESS)
					// MotionEvent times use the same uptime clock as
					// Handler.sendEmptyMessageAtTime, so these fire a fixed delay after the finger
					// went down.
					handler.sendEmptyMessageAtTime(LONG_PRESS, currentDownEvent!!.downTime
						+ preferences.longPressTimeout())
				}
				handler.sendEmptyMessageAtTime(SHOW_PRESS, currentDownEvent!!.downTime
					+ preferences.tapTimeout())
				handled = handled or gestureListener.onDown(ev)
			}
			// A second finger ends any tap, long press or double tap; from now on movement can
			// only become scroll or fling.
			MotionEvent.ACTION_POINTER_DOWN -> {
				downFocusX = focusX
				downFocusY = focusY
				lastScrollX = focusX
				lastScrollY = focusY
				// Cancel long press and taps
				handler.removeMessages(TAP)
				handler.removeMessages(LONG_PRESS)
				handler.removeMessages(SHOW_PRESS)
				inDoubleTapMode = false
				alwaysInTapRegion = false
				alwaysInBiggerTapRegion = false
				deferConfirmSingleTap = false
				inLongPress = false
			}
			MotionEvent.ACTION_POINTER_UP -> {
				downFocusX = focusX
				lastScrollX = focusX
				downFocusY = focusY
				lastScrollY = focusY

				// Check the dot product of current velocities.
				// If the pointer that left was opposing another velocity vector, clear.
				velocityTracker!!.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
				val upIndex = ev.actionIndex
				val id1 = ev.getPointerId(upIndex)
				val x1 = velocityTracker!!.getXVelocity(id1)
				val y1 = velocityTracker!!.getYVelocity(id1)
				var i = 0
				if (count > 0) {
					do {
						if (i == upIndex) {
							continue
						}
						val id2 = ev.getPointerId(i)
						val x = x1 * velocityTracker!!.getXVelocity(id2)
						val y = y1 * velocityTracker!!.getYVelocity(id2)
						val dot = x + y
						// A negative dot product means the leaving finger moved against another
						// one, as in a pinch, so the tracker is cleared to keep that motion out of
						// a later fling.
						if (dot < 0) {
							velocityTracker!!.clear()
							break
						}
					} while (++i < count)
				}
			}
			// Once a long press has fired, moves are neither scrolled nor marked handled.
			MotionEvent.ACTION_MOVE -> if (inLongPress) {
				return false
			} else {
				// Distances are previous minus current focus, so moving right or down gives
				// negative values.
				val scrollX = lastScrollX - focusX
				val scrollY = lastScrollY - focusY
				if (inDoubleTapMode) {
					handled = handled or doubleTapListener!!.onDoubleTapEvent(ev)
				} else if (alwaysInTapRegion) {
					val deltaX = (focusX - downFocusX).toInt()
					val deltaY = (focusY - downFocusY).toInt()
					val distance = deltaX * deltaX + deltaY * deltaY
					// With a touch slop of 8 the square is 64; a move of 6 px each way gives 72
					// and starts scrolling, cancelling the pending tap, show-press and long press.
					if (distance > touchSlopSquare) {
						handled = gestureListener.onScroll(currentDownEvent, ev, scrollX, scrollY)
						lastScrollX = focusX
						lastScrollY = focusY
						alwaysInTapRegion = false
						handler.removeMessages(TAP)
						handler.removeMessages(SHOW_PRESS)
						handler.removeMessages(LONG_PRESS)
					}
					if (distance > doubleTapTouchSlopSquare) {
						alwaysInBiggerTapRegion = false
					}
				} else if (Math.abs(scrollX) >= 1 || Math.abs(scrollY) >= 1) {
					handled = gestureListener.onScroll(currentDownEvent, ev, scrollX, scrollY)
					lastScrollX = focusX
					lastScrollY = focusY
				}
			}
			MotionEvent.ACTION_UP -> {
				stillDown = false
				val currentUpEvent = MotionEvent.obtain(ev)
				if (inDoubleTapMode) {
					handled = handled or doubleTapListener!!.onDoubleTapEvent(ev)
				} else if (inLongPress) {
					handler.removeMessages(TAP)
					inLongPress = false
				} else if (alwaysInTapRegion) {
					handled = gestureListener.onSingleTapUp(ev)
					// The TAP message fired while the finger was still down, so the confirmation
					// it deferred is delivered now.
					if (deferConfirmSingleTap) {
						doubleTapListener?.onSingleTapConfirmed(ev)
					}
				} else {

					// A fling must travel the minimum tap distance
					val velocityTracker = velocityTracker
					val pointerId = ev.getPointerId(0)
					velocityTracker!!.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
					val velocityY = velocityTracker.getYVelocity(pointerId)
					val velocityX = velocityTracker.getXVelocity(pointerId)
					// A fling needs either axis speed above the platform minimum; slower releases
					// give no callback.
					if (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity) {
						handled = gestureListener.onFling(currentDownEvent, ev, velocityX,
							velocityY)
					}
				}
				previousUpEvent?.recycle()
				// Kept for the double-tap timing check on the next down.
				previousUpEvent = currentUpEvent
				if (velocityTracker != null) {
					// This may have been cleared when we called out to the
					// application above.
					velocityTracker!!.recycle()
					// A fresh tracker is obtained at the start of the next event.
					velocityTracker = null
				}
				inDoubleTapMode = false
				deferConfirmSingleTap = false
				handler.removeMessages(SHOW_PRESS)
				handler.removeMessages(LONG_PRESS)
			}
			// Drops every pending message and resets all gesture flags so the next down starts
			// clean.
			MotionEvent.ACTION_CANCEL -> {
				handler.removeMessages(SHOW_PRESS)
				handler.removeMessages(LONG_PRESS)
				handler.removeMessages(TAP)
				velocityTracker!!.recycle()
				velocityTracker = null
				inDoubleTapMode = false
				stillDown = false
				alwaysInTapRegion = false
				alwaysInBiggerTapRegion = false
				deferConfirmSingleTap = false
				inLongPress = false
			}
		}
		return handled
	}

	/**
	 * The no-argument Handler uses the looper of the thread that builds the detector, so callbacks
	 * arrive on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private inner class GestureHandler() : Handler() {
		override fun handleMessage(msg: Message) {
			when (msg.what) {
				SHOW_PRESS -> gestureListener.onShowPress(currentDownEvent)
				LONG_PRESS -> {
					dispatchLongPress()
				}
				TAP ->
				// If the user's finger is still down, do not count it as a tap
					if (doubleTapListener != null) {
						// TAP fires after tapTimeout with no second down; if the finger is still
						// down, confirmation waits for ACTION_UP.
						if (!stillDown) {
							doubleTapListener!!.onSingleTapConfirmed(currentDownEvent)
						} else {
							deferConfirmSingleTap = true
						}
					}
			}
		}
	}

	/**
	 * Cancels the pending tap and sets inLongPress, which makes later moves return false and makes
	 * the up skip tap and fling handling.
	 */
	private fun dispatchLongPress() {
		handler.removeMessages(TAP)
		deferConfirmSingleTap = false
		inLongPress = true
		gestureListener.onLongPress(currentDownEvent)
	}

	companion object {
		// Message Types
		private const val SHOW_PRESS = 1
		private const val LONG_PRESS = 2
		private const val TAP = 3
	}

	init {
		handler = GestureHandler()
		gestureListener = listener
		doubleTapListener = if (!doubleTapDisabled) listener as GestureDetector.OnDoubleTapListener else null
		val touchSlop = preferences.effectiveTouchSlop()
		minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity()
		maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity()

		// All three slop squares share one value, so the tap, larger tap and double-tap regions
		// have the same radius.
		val touchSlopInts = touchSlop*touchSlop
		touchSlopSquare = touchSlopInts
		doubleTapTouchSlopSquare = touchSlopInts
		doubleTapSlopSquare = touchSlopInts
	}
}

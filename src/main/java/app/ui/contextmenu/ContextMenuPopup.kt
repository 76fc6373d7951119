/*
 * Shows a popup of image buttons placed around a touch point and turns raw touch events into
 * presses, long presses and clicks on those buttons. The first show(activity, ...) inflates the
 * content and builds one PopupWindow that later shows reuse, then calls show(), which marks the
 * menu active and passes the related object to show listeners. Events given to onTouchEvent are
 * hit-tested against the buttons' screen rectangles. Dismissal reaches hide() through onDismiss,
 * which clears active and refreshes hide listeners. Subclasses supply the layout and must fill
 * buttons in initButtons.
 */
package app.ui.contextmenu

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow
import app.backup.AppPreferences
import app.listeners2.Refreshable
import app.listeners2.ValueCallback
import core.config.LayoutConstants.contextMenuHalfSize
import core.config.LayoutConstants.smallPadding
import org.garvedor.dorronia.R

/**
 * Abstract base class for all the context menu popup windows.
 */
abstract class ContextMenuPopup<T> : PopupWindow.OnDismissListener {
	/**
	 * Stays null until the first show, so dismiss does nothing and isShowing is false before then.
	 */
	@JvmField
	var popupWindow: PopupWindow? = null

	val isShowing: Boolean get() = popupWindow?.isShowing == true
	/**
	 * Inflated once, so getLayoutId is only consulted on the first show.
	 */
	@JvmField
	var contentView: View? = null

	@JvmField
	var inflater: LayoutInflater? = null
	@JvmField
	var buttons: Array<ImageButton>? = null
	/**
	 * While this is null or not shown, onTouchEvent ignores every event; isOutside measures
	 * against its screen bounds.
	 */
	var touchCover: View? = null
	@JvmField
	var relatedObject: T? = null
	/**
	 * At most one long press is scheduled at a time; startLongPress replaces it and
	 * cancelLongPress unposts it.
	 */
	var pendingLongPress: LongPressTask? = null
	val listeners: MutableList<Refreshable> = ArrayList()
	val showListeners: MutableList<ValueCallback<T>> = ArrayList<ValueCallback<T>>()
	/**
	 * Set by show() and cleared by hide(); it blocks a second show while open and gates
	 * onTouchEvent.
	 */
	var active: Boolean = false
	var background: BitmapDrawable? = null
	/**
	 * The no-argument Handler binds to the creating thread's looper, so the popup must be built on
	 * a looper thread.
	 */
	val handler: Handler = Handler()
	@JvmField
	var disabledIds: IntArray = IntArray(0)

	fun addHideListener(listener: Refreshable) {
		if (!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	fun addShowListener(listener: ValueCallback<T>) {
		if (!showListeners.contains(listener)) {
			showListeners.add(listener)
		}
	}

	/**
	 * initButtons must assign buttons, or the loop throws; this runs on every show, so each show
	 * attaches a fresh touch listener.
	 */
	open fun bindViews(view: View) {
		initButtons()

		for (b in buttons!!) {
			b.setOnTouchListener(MenuTouchListener(this))
		}
		if (touchCover == null) {
			touchCover = view.findViewById(R.id.touch_cover)
		}
	}

	fun cancelLongPress() {
		if (pendingLongPress != null) {
			handler.removeCallbacks(pendingLongPress!!)
			pendingLongPress = null
		}
	}

	fun dismiss() {
		if (popupWindow != null) {
			popupWindow!!.dismiss()
		}
	}

	/**
	 * A 50x40 view at screen (100, 200) gives the rect (100, 200, 150, 240), matching the raw
	 * event coordinates.
	 */
	fun getScreenRect(sourceView: View, popupRect: Rect) {
		val location = IntArray(2)
		sourceView.getLocationOnScreen(location)
		val xPos = location[0]
		val yPos = location[1]
		popupRect.left = xPos
		popupRect.top = yPos
		popupRect.right = xPos + sourceView.width
		popupRect.bottom = yPos + sourceView.height
	}

	/**
	 * Subclasses should return the layout ID for the content layout.
	 * @return int
	 */
	abstract fun getLayoutId(): Int

	/**
	 * Subclasses should initialize all the button instance.
	 */
	abstract fun initButtons()

	fun isDisabled(iconID: Int): Boolean {
		return if (disabledIds.isNotEmpty()) disabledIds.contains(iconID) else false
	}

	var downX: Float = 0f
	var downY: Float = 0f
	var yOffset: Int = 0

	/**
	 * This method is called when the "hide" event has occurred.
	 */
	open fun hide() {
		// active is cleared before the listeners run, so a refresh already sees the menu as
		// inactive.
		active = false

		if (listeners.isEmpty()) {
			return
		}

		for (rl in listeners) {
			rl.refresh()
		}
	}

	/**
	 * Registered in show, so every dismissal, including dismiss(), runs hide.
	 */
	override fun onDismiss() {
		hide()
	}

	/**
	 * This method is called when a long press has been detected.
	 * Override this method to take some action when a long press has been detected.
	 */
	open fun onLongPress() {
	}


	fun removeHideListener(listener: Refreshable) {
		listeners.remove(listener)
	}

	fun removeShowListener(listener: ValueCallback<T>) {
		showListeners.remove(listener)
	}

	fun resetButtons() {
		if (buttons != null) {
			for (b in buttons!!) {
				b.isPressed = false
				b.isEnabled = true
			}
		}
	}

	fun onTouchEvent(motionEvent: MotionEvent) {
		if (active) {
			if (touchCover != null) {
				val shown = touchCover!!.isShown
				if (shown) {
					if (!isOutside(motionEvent)) {
						val selectedBtn: ImageButton?
						val x = motionEvent.rawX
						val y = motionEvent.rawY
						val buttonRect = Rect()
						selectedBtn = buttons!!.find { button ->
							getScreenRect(button, buttonRect)
							buttonRect.contains(x.toInt(), y.toInt())
						}
						// Leaving every button stops the long-press timer.
						if (selectedBtn == null) {
							cancelLongPress()
						}
						when (motionEvent.action) {
							MotionEvent.ACTION_DOWN -> {
								if (selectedBtn != null) {
									selectedBtn.isPressed = true
									startLongPress(selectedBtn)
								}
							}

							// Buttons other than the one under the finger, matched by tag
							// identity, lose their pressed state; startLongPress keeps a running
							// timer for the same button.
							MotionEvent.ACTION_MOVE -> {
								buttons!!.forEach {
									// Check for entering button
									if (!(selectedBtn != null && selectedBtn.tag === it.tag)) {
										it.isPressed = false
									}
								}
								if (selectedBtn != null) {
									selectedBtn.isPressed = true
									startLongPress(selectedBtn)
								}
							}

							MotionEvent.ACTION_UP -> {
								cancelLongPress()

								// The lambda clears every button's pressed state and always
								// returns false, so doTap starts as true.
								var doTap = !buttons!!.any {
									it.isPressed = false
									false
								}
								val dif = System.currentTimeMillis() - TouchState.pressTime

								// Suppresses the tap while a long tap is pending and less than the
								// preferred time has passed: with 500 ms stored and 300 ms
								// elapsed, no click.
								doTap = doTap && !(TouchState.longTapPending &&
									dif < AppPreferences.prefs.getLong("preference_long_tap_time", 0L))

								doTap =
									(doTap && !isOutside(motionEvent)) && selectedBtn != null

								if (doTap) {
									// Button tags must be Int, or this cast throws.
									val id: Int = selectedBtn!!.tag as Int
									if (!isDisabled(id)) {
										selectedBtn.performClick()
									}
								}
							}

							MotionEvent.ACTION_CANCEL -> {
								cancelLongPress()
							}
						}
					} else {
						// A touch outside the cover unpresses all buttons, and releasing there
						// dismisses the menu.
						buttons!!.forEach {
							it.isPressed = false
						}
						if (motionEvent.action == MotionEvent.ACTION_UP) {
							dismiss()
						}
					}
				}
			}
		}

		// Runs even when inactive, so each release resets the pending long tap.
		if (motionEvent.action == MotionEvent.ACTION_UP) {
			TouchState.longTapPending = false
		}
	}

	fun isOutside(e: MotionEvent): Boolean {
		val currentRect = Rect()
		getScreenRect(touchCover!!, currentRect)
		return !currentRect.contains(e.rawX.toInt(), e.rawY.toInt())
	}

	/**
	 * Shows the popup at the position of [sourceEvent] for [relatedObject].
	 * The buttons whose ids are in [disabledItems] don't react to taps.
	 */
	open fun show(
		activity: Activity, context: Context, root: View, relatedObject: T,
		sourceEvent: MotionEvent, disabledItems: List<Int>
	) {
		// A show while already open is ignored, and relatedObject stays unchanged.
		if (active) return

		this.relatedObject = relatedObject
		disabledIds = disabledItems.toIntArray()

		downX = sourceEvent.x
		downY = sourceEvent.y

		if (inflater == null) {
			inflater = LayoutInflater.from(context)
		}

		if (contentView == null) {
			contentView = inflater!!.inflate(getLayoutId(), null)
		}

		if (popupWindow == null) {
			popupWindow = PopupWindow(context)
			popupWindow!!.isFocusable = true
			popupWindow!!.contentView = contentView
			popupWindow!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
			popupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
			popupWindow!!.setOnDismissListener(this)
			popupWindow?.animationStyle = 0
		}

		bindViews(contentView!!)

		if (background == null) {
			background = BitmapDrawable()
		}

		popupWindow!!.setBackgroundDrawable(background)

		val cx = activity.window.decorView.height

		val x = downX.toInt() + contextMenuHalfSize
		val y = downY.toInt()

		// With cx 1000, y 950, contextMenuHalfSize 100 and smallPadding 8, 1050 exceeds 1000, so
		// yOffset is -158 and the window top is 692.
		yOffset = if (y + contextMenuHalfSize > cx) {
			cx - y - contextMenuHalfSize - smallPadding
		} else {
			0
		}

		// The window starts contextMenuHalfSize left of and above the touch point, shifted by
		// yOffset.
		popupWindow!!.showAtLocation(root, Gravity.NO_GRAVITY, downX.toInt() - contextMenuHalfSize, y - contextMenuHalfSize + yOffset)

		// The no-argument show runs after the window appears, so subclass overrides see
		// relatedObject already set.
		show()
	}

	/**
	 * This method is called when the "show" event has occurred.
	 */
	open fun show() {
		active = true

		// Show listeners are skipped when relatedObject is null.
		if (showListeners.isEmpty() || relatedObject == null) {
			return
		}

		for (e in showListeners) {
			e.onValue(relatedObject!!)
		}
	}

	fun startLongPress(b: ImageButton) {
		// Repeated calls for the same button keep the running timer instead of restarting it.
		if (pendingLongPress?.v != b) {
			cancelLongPress()

			val to = ViewConfiguration.getLongPressTimeout().toLong()

			pendingLongPress = LongPressTask(b)
			handler.postDelayed(pendingLongPress!!, to)
		}
	}

	/**
	 * Fires only while the view is attached; onLongPress and clearing the tooltips happen only on
	 * API 26+, and RuntimeExceptions are swallowed.
	 */
	inner class LongPressTask(val v: View) : Runnable {
		override fun run() {
			if (v.isAttachedToWindow) {
				try {
					// Prevent tooltip from being displayed
					if (Build.VERSION.SDK_INT >= 26) {
						for (bt in buttons!!) {
							androidx.appcompat.widget.TooltipCompat.setTooltipText(bt, null)
						}

						onLongPress()
					}
					v.performLongClick()
				} catch (e: RuntimeException) {
					// ignored
				}
			}
		}
	}
}

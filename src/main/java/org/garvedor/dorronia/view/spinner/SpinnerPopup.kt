/*
 * Scrolling popup list for a spinner: item views sit in a vertical layout separated by 1dp
 * dividers and are sized either to the popup or to the widest item. Touches are handled here
 * rather than by the items: down and move mark the touched active item as pressed, and up on an
 * active item stores it into the attached spinner and then calls the click listener. When the
 * content reaches past the window bottom, the popup switches to scrolling mode, where a drag of
 * more than 100 pixels selects nothing.
 */
package org.garvedor.dorronia.view.spinner

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.children
import app.dorronia.listeners.spinner.SpinnerBase
import app.dorronia.listeners.spinner.SpinnerItemBase
import app.dorronia.listeners.spinner.SpinnerPopupLayoutListener
import app.listeners.findLottieAnimationView
import app.util.TextFormatUtils
import app.util.ViewHitTest
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import kotlin.math.max

open class SpinnerPopup<T> : ScrollView {

    private val itemDividerColorResId: Int
    var itemsWidthType = WidthType.SPINNER
    /**
     * Height of the first item, read on changed layouts; it is 0 until then, so findTouchedIndex
     * matches nothing before the first layout.
     */
    private var itemHeight: Int = 0
    var itemViews: MutableList<SpinnerItemBase<T>> = mutableListOf()
    private var wasDragged: Boolean = false
    /**
     * Screen y of the last ACTION_DOWN, or -1 after a reset; compared with the up position to
     * detect drags.
     */
    private var downY: Float = -1.toFloat()

    private var heightType: HeightType = HeightType.REGULAR

    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = SpinnerPopupLayoutListener(this)

    private var clickListener: OnItemClickListener<T>? = null
    private var spinner: SpinnerBase<T>? = null
    private var outsideUpListener: OnOutsideUpListener? = null

    val views: List<SpinnerItemBase<T>>
        get() = itemViews

    val itemsCount: Int
        get() = itemViews.size

    /**
     * Measures every item with unspecified specs (0, 0) to get its natural width and returns the
     * largest, or 0 when there are no items.
     */
    private val maxItemViewWidth: Int
        get() {
            return if (itemViews.isEmpty()) {
                0
            } else itemViews.onEach { it.measure(0, 0) }.maxOf { it.measuredWidth }
        }


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_VALUE)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.boardsSpinnerItemDividerColor, typedValue, true)
        itemDividerColorResId = typedValue.resourceId

        inflate(context, R.layout.view_spinner_popup, this)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
    }

    open fun resetPressedState() {
        for (boardView in itemViews) {
            boardView.setPressed(false)
        }
    }

    fun resetTouchState() {
        downY = -1f
        wasDragged = false
    }

    /**
     * Width starts as WRAP_CONTENT, but updateItemWidths later gives dividers the same width as
     * the items.
     */
    fun createDivider(): View {
        val view = View(context)
        view.setBackgroundResource(itemDividerColorResId)
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, TextFormatUtils.dpToPx(1)
        )
        return view
    }

    /**
     * Compares the raw screen y with each item's screen top, taking every item as itemHeight tall,
     * with exclusive bounds. Example: top 400 and itemHeight 120 match y 450 but not 400 or 520.
     */
    fun findTouchedIndex(event: MotionEvent): Int {
        if (itemViews.isEmpty()) return -1
        val viewOnScreenCoord = IntArray(2)
        for (boardView in itemViews) {
            boardView.getLocationOnScreen(viewOnScreenCoord)
            val top = viewOnScreenCoord[1]
            if (event.rawY > top && event.rawY < top + itemHeight) {
                val i: Int = this.itemViews.indexOf(boardView)
                return i
            }
        }
        return -1
    }

    /**
     * Applies one width to every child of the root, dividers included, and requests layout only
     * for children whose width actually changed, so repeated calls from layout passes settle.
     */
    fun updateItemWidths() {
        when (itemsWidthType) {
            SpinnerPopup.WidthType.LONGEST_ITEM_VIEW -> {
                // the width is the longest item's width, but not less than the menu's minimum width
                val computedWidth = max(
                    maxItemViewWidth,
                    App.getDimensionOffset(R.dimen.main_menu_min_width)
                )
                val root = findViewById<LinearLayout>(R.id.root)
                root.children.forEach {
                    val params = it.layoutParams as LinearLayout.LayoutParams
                    if (params.width != computedWidth) {
                        params.width = computedWidth
                        it.requestLayout()
                    }
                }
            }
            // Uses the popup's current width, which is 0 before it has been laid out.
            SpinnerPopup.WidthType.SPINNER -> {
                val root = findViewById<LinearLayout>(R.id.root)
                root.children.forEach {
                    val params = it.layoutParams as LinearLayout.LayoutParams
                    if (params.width != width) {
                        params.width = width
                        it.requestLayout()
                    }
                }
            }
        }
    }

    fun setBottomMarginInScrollingModeResId(bottomMarginResId: Int) {
        App.getDimensionOffset(bottomMarginResId)
    }

    fun setOnSpinnerPopupClickListener(clickListener: OnItemClickListener<T>) {
        this.clickListener = clickListener
    }

    fun setOnSpinnerPopupOutsideUpListener(outsideUpListener: OnOutsideUpListener) {
        this.outsideUpListener = outsideUpListener
    }

    fun setSpinner(spinner: SpinnerBase<T>) {
        this.spinner = spinner
    }

    /**
     * The children end up as divider, item, divider, and so on, closing with a divider: n items
     * give 2n+1 children, and an empty list leaves the root empty.
     */
    fun setViews(boardViews: List<SpinnerItemBase<T>>) {
        itemViews.clear()
        itemViews.addAll(boardViews)

        findViewById<LinearLayout>(R.id.root).removeAllViews()

        if (boardViews.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.root).addView(createDivider())
        }

        for (boardView in boardViews) {
            findViewById<LinearLayout>(R.id.root).addView(boardView)
            findViewById<LinearLayout>(R.id.root).addView(createDivider())
        }

        updateItemWidths()
        updateHeightType()
    }

    /**
     * Measures with unspecified specs and compares top plus the natural height with the bottom of
     * the window's decor view. Example: top 200, height 1500 and bottom 1600 give 1700, so
     * SCROLLING. The cast throws if the context is not an Activity.
     */
    fun updateHeightType() {
        measure(0, 0)


        val activity = context as Activity
        val availableHeight = activity.window.decorView.bottom
        val measuredHeight = measuredHeight
        val bottom = top + measuredHeight

        if (bottom < availableHeight) {
            heightType = HeightType.REGULAR
        } else {
            heightType = HeightType.SCROLLING
        }

    }


    /**
     * The layout listener is registered only while the popup is attached to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Only changed bounds refresh the item height and height type; the first item's height stands
     * for all items.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!changed) return

        if (!itemViews.isEmpty()) {
            itemHeight = itemViews[0].height
        }
        updateHeightType()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Records the down position and, on up, marks a drag when the finger moved more than 100
        // pixels vertically: down at 500 and up at 380 give 120, which is a drag.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val diffY = downY - event.rawY
                if (Math.abs(diffY) > 100) {
                    wasDragged = true
                }
            }
        }

        val isTouchInsidePopup =
            ViewHitTest.isInsideView(event, this, paddingTop)


        // In scrolling mode, events other than up that land inside go to the ScrollView so the
        // list scrolls; the up event is still handled below to decide on selection.
        if (heightType == HeightType.SCROLLING && isTouchInsidePopup && event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event)
        }

        when (event.action) {
            // Only the touched item, and only if it is active, is pressed; its Lottie animation
            // plays as it becomes pressed, except in the dark theme.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (isTouchInsidePopup) {
                val touchedIndex = findTouchedIndex(event)
                if (touchedIndex >= 0) {
                    for (i in 0..this.itemViews.size - 1) {
                        val boardView = itemViews[i]
                        val isActiveView = i == touchedIndex && boardView.isActive()
                        if (isActiveView) {
                            val lottie = boardView.findLottieAnimationView()
                            if (lottie != null && !lottie.isAnimating && !boardView.isPressed && !ThemeColors.isDarkTheme()) {
                                lottie.playAnimation()
                            }
                        }
                        boardView.isPressed = isActiveView
                    }
                } else {
                    // Touches on gaps or dividers clear both the highlight and the drag tracking.
                    resetPressedState()
                    resetTouchState()
                }
            } else {
                resetPressedState()
            }
            MotionEvent.ACTION_UP -> {
                if (isTouchInsidePopup) {
                    // In scrolling mode a drag counts as a scroll and selects nothing.
                    if (heightType == HeightType.SCROLLING && wasDragged) {
                        resetTouchState()
                        return true
                    }
                    val touchedIndex = findTouchedIndex(event)
                    if (touchedIndex < 0) {
                        resetTouchState()

                        return true
                    }
                    // Stores the item in the spinner, then notifies the click listener; both !!
                    // throw if setSpinner or setOnSpinnerPopupClickListener was never called.
                    if (touchedIndex < itemViews.size && itemViews[touchedIndex].isActive()) {
                        this.spinner!!.storeItem(itemViews[touchedIndex].item)
                        clickListener!!.onItemClick(itemViews[touchedIndex].item, touchedIndex)
                    }
                } else {
                    outsideUpListener?.onOutsideUp(event)
                }
                resetTouchState()
            }
        }

        // Every event is consumed here except those passed to the ScrollView above.
        return true
    }

    /**
     * Receives the item and its index in itemViews after a release on an active item.
     */
    interface OnItemClickListener<T> {
        fun onItemClick(item: T?, index: Int)
    }

    /**
     * LONGEST_ITEM_VIEW sizes the children to the widest item but no narrower than the menu
     * minimum width; SPINNER uses the popup's own width.
     */
    enum class WidthType {
        LONGEST_ITEM_VIEW,
        SPINNER
    }

    enum class HeightType {
        REGULAR,
        SCROLLING
    }

    /**
     * Called with the up event when a release lands outside the popup.
     */
    interface OnOutsideUpListener {
        fun onOutsideUp(event: MotionEvent)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

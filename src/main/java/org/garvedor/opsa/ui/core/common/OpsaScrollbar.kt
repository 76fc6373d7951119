/*
 * Draws a scrollbar made of a previous arrow, a track holding a thumb sized to the page, and a
 * next arrow, along the axis chosen by the subclass through isHorizontal. Callers push state
 * through setValues, which checks and clamps it, stores it, requests a redraw and can post the new
 * value to scrollListener. onDraw rebuilds the button, track and thumb rectangles only when the
 * range, page, value or view length changed since the last draw, then paints arrows and thumb.
 * Arrow and track listeners repeat a step or page move on the worker scope while held.
 */
package org.garvedor.opsa.ui.core.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ui.picker.widget.ScrollbarDragListener
import app.ui.picker.widget.ScrollbarTouchRouter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.garvedor.dorronia.R
import org.garvedor.opsa.OpsaLib
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
abstract class OpsaScrollbar(context: Context, attrs: AttributeSet?, defStyle: Int) : View(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * On ACTION_DOWN it starts a coroutine that calls action every 500 ms for horizontal
     * scrollbars or 100 ms for vertical ones; on up or cancel it stops that loop. It returns true
     * for every event, so it consumes the whole gesture.
     */
    class RepeatTouchListener(private val action: () -> Unit, private val scrollbar: OpsaScrollbar) : OnTouchListener {
        private var job: Job? = null

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.isPressed = true
                    // repeats the action while the button stays pressed
                    job = OpsaLib.workerScope.launch {
                        while (isActive) {
                            if (v.isPressed) {
                                action()
                            }
                            delay(if (scrollbar.isHorizontal) 500L else 100L)
                        }
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // runBlocking waits on the calling thread until the loop has finished, so no
                    // action runs after release. job!! needs an earlier ACTION_DOWN on this
                    // listener.
                    runBlocking {
                        job!!.let { job ->
                            job.cancel()
                            job.join()
                        }
                        v.isPressed = false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // The loop keeps running while the finger is outside the view, but it skips
                    // action until the finger is back inside and the view is pressed again.
                    v.isPressed = 0f <= event.x && event.x < v.width && 0f <= event.y && event.y < v.height
                }
            }
            return true
        }
    }

    /**
     * These rectangles are set in onDraw and stay empty until the first draw.
     */
    internal val prevButtonBounds = RectF()
    internal val nextButtonBounds = RectF()
    private val trackBounds = RectF()
    internal val thumbBounds = RectF()

    private val buttonSize by lazy { resources.getDimension(R.dimen.opsa_scrollbar_size) }
    private val padding2s by lazy { resources.getDimension(R.dimen.opsa_padding_2s) }

    var maxValue = 0
        private set
    var pageSize = 0
        private set
    var value = 0
        private set
    var stepSize = 0
        private set
    /**
     * The values used for the last layout. onDraw compares them to skip recomputing the
     * rectangles.
     */
    private var lastMaxValue = 0
    private var lastPageSize = 0
    private var lastValue = 0
    private var lastHeight = 0 // horizontal: width, vertical: height

    private val drPrev by lazy { (resources.getDrawable(if (isHorizontal) R.drawable.ic_mini_left else R.drawable.ic_mini_up)).mutate() }
    private val drNext by lazy { (resources.getDrawable(if (isHorizontal) R.drawable.ic_mini_right else R.drawable.ic_mini_down)).mutate() }

    private val thumbPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resources.getColor(R.color.opsa_background)
            style = Paint.Style.FILL
        }
    }

    private val trackSize get() = if (isHorizontal) trackBounds.width() else trackBounds.height()

    /**
     * Rounds down to the previous multiple of stepSize. With stepSize 10, value 25 gives 20 and
     * value 20 gives 10. Every action here divides by stepSize, so setValues must run first, since
     * stepSize starts at 0.
     */
    @JvmField
    val prevStepListener = RepeatTouchListener({ setValues(value = (value - 1) / stepSize * stepSize) }, this)

    /**
     * Aligns down to a step, then subtracts a page. Value 25, step 10, page 30 gives -10, which
     * setValues clamps to 0.
     */
    @JvmField
    val prevPageListener = RepeatTouchListener({ setValues(value = (value / stepSize) * stepSize - pageSize) }, this)

    /**
     * Moves to the next multiple of stepSize: 25 gives 30, 30 gives 40.
     */
    @JvmField
    val nextStepListener = RepeatTouchListener({ setValues(value = (value / stepSize + 1) * stepSize) }, this)

    /**
     * Value 25, step 10, page 30 gives 50, which setValues clamps to maxValue.
     */
    @JvmField
    val nextPageListener = RepeatTouchListener({ setValues(value = (value / stepSize) * stepSize + pageSize) }, this)

    @JvmField
    internal val thumbTouchListener = ScrollbarDragListener(this)

    // The listeners by the part of the scrollbar they serve.
    internal val thThumb get() = thumbTouchListener
    val thPrevArrow get() = prevStepListener
    val thNextArrow get() = nextStepListener
    val thPrevTrack get() = prevPageListener
    val thNextTrack get() = nextPageListener

    interface ScrollListener {
        fun onValueChanged(value: Int)
    }

    /**
     * Gets the clamped value, posted on the main scope.
     */
    var scrollListener: ScrollListener? = null

    init {
        setOnTouchListener(ScrollbarTouchRouter(this))
        setBackgroundResource(R.color.opsa_white)
    }

    fun setValues(value: Int, notify: Boolean) = setValues(value = value, notifyListener = notify)

    /**
     * viewLength becomes pageSize and step becomes stepSize. The listener is notified.
     */
    fun setValues(maxValue: Int, viewLength: Int, value: Int, step: Int) =
        setValues(maxValue = maxValue, pageSize = viewLength, value = value, stepSize = step)

    /**
     * Each default keeps the current field, so a call can change a single value. A failed require
     * throws IllegalArgumentException before anything is stored. postInvalidate lets the
     * worker-scope repeat actions trigger a redraw.
     */
    fun setValues(
        maxValue: Int = this.maxValue,
        pageSize: Int = this.pageSize,
        value: Int = this.value,
        stepSize: Int = this.stepSize,
        notifyListener: Boolean = true
    ) {
        require(maxValue >= 0) { "maxValue($maxValue) should be greater or equal to 0" }
        require(pageSize > 0) { "pageSize($pageSize) should be greater than 0" }
        // With pageSize 30, any stepSize from 1 to 30 passes.
        require(stepSize in 1..pageSize) { "stepSize should be in 1~$pageSize" }

        // With maxValue 100, value -10 becomes 0 and value 120 becomes 100.
        val crrValue = max(0, min(value, maxValue))

        this.maxValue = maxValue
        this.pageSize = pageSize
        this.value = crrValue
        this.stepSize = stepSize
        postInvalidate()
        if (notifyListener && isShown) {
            OpsaLib.mainScope.launch { scrollListener?.onValueChanged(crrValue) }
        }
    }

    /**
     * The cross axis is forced to exactly the button size plus padding. The scroll axis keeps the
     * parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var wms = widthMeasureSpec
        var hms = heightMeasureSpec

        if (isHorizontal) {
            hms = MeasureSpec.makeMeasureSpec(paddingBottom + paddingTop + buttonSize.toInt(), MeasureSpec.EXACTLY)
        } else {
            wms = MeasureSpec.makeMeasureSpec(paddingRight + paddingLeft + buttonSize.toInt(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(wms, hms)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val length = if (isHorizontal) width else height
        if (lastMaxValue != maxValue ||
            lastPageSize != pageSize ||
            lastValue != value ||
            lastHeight != length
        ) {
            // prev button
            prevButtonBounds.set(0f, 0f, buttonSize, buttonSize)
            nextButtonBounds.set(prevButtonBounds)

            if (isHorizontal) {
                trackBounds.set(buttonSize, 0f, length - buttonSize, buttonSize)
                // This places the next button right after the track. For width 300 and buttonSize
                // 30, the track spans 30..270 and the next button 270..300.
                nextButtonBounds.offset(trackBounds.width() + buttonSize, 0f)
            } else {
                trackBounds.set(0f, buttonSize, buttonSize, length - buttonSize)
                nextButtonBounds.offset(0f, trackBounds.height() + buttonSize)
            }

            // A zero range draws no thumb. It also keeps maxValue out of the divisor below.
            if (maxValue == 0) {
                thumbBounds.setEmpty()
            } else {
                // compensation is the page size whose thumb would be exactly buttonSize long. When
                // pageSize is smaller, the thumb is grown to that minimum, and its offset is
                // pulled back in proportion to value so it still ends at the track end. For track
                // 240, buttonSize 30, maxValue 1000 and pageSize 50, compensation is 131.25, the
                // thumb is 30 long, and at value 1000 the offset is 210.
                val compensation = (buttonSize / trackSize) * (maxValue + pageSize)
                var compensationLen = 0f
                var posCompensation = 0f
                if (pageSize < compensation) {
                    compensationLen = (compensation - pageSize)
                    posCompensation = (value * compensationLen / (maxValue))
                }

                val thumbSize = ((pageSize + compensationLen) * trackSize / (maxValue + pageSize))
                val thumbOffset = (value.toFloat() - posCompensation) * trackSize / (maxValue + pageSize)

                if (isHorizontal) {
                    thumbBounds.set(0f, 0f, thumbSize, buttonSize)
                    thumbBounds.offset(buttonSize + thumbOffset, 0f)
                } else {
                    thumbBounds.set(0f, 0f, buttonSize, thumbSize)
                    thumbBounds.offset(0f, buttonSize + thumbOffset)
                }
            }

            this.lastMaxValue = maxValue
            this.lastPageSize = pageSize
            this.lastValue = value
            this.lastHeight = length
        }

        // prev button
        drPrev.alpha = if (value == 0) 128 else 255
        // The icon is inset by padding2s on every side of its button.
        drPrev.setBounds(
            (prevButtonBounds.left + padding2s).toInt(),
            (prevButtonBounds.top + padding2s).toInt(),
            (prevButtonBounds.right - padding2s).toInt(),
            (prevButtonBounds.bottom - padding2s).toInt()
        )
        drPrev.draw(canvas)

        // next button
        drNext.alpha = if (value + 1 >= maxValue) 128 else 255
        drNext.setBounds(
            (nextButtonBounds.left + padding2s).toInt(),
            (nextButtonBounds.top + padding2s).toInt(),
            (nextButtonBounds.right - padding2s).toInt(),
            (nextButtonBounds.bottom - padding2s).toInt()
        )
        drNext.draw(canvas)

        if (!thumbBounds.isEmpty) {
            canvas.drawRect(thumbBounds, thumbPaint)
        }
    }

    abstract val isHorizontal: Boolean

    companion object {
        /**
         * This gives other classes the private track length as laid out by the last onDraw.
         */
        fun trackSizeOf(scrollbar: OpsaScrollbar) = scrollbar.trackSize
    }
}

/*
 * An autocomplete text field that changes how deletion, link taps and scrolling behave. Delete
 * keys next to a ReplacementSpan are handled directly, and taps on ClickableSpans are resolved
 * against the text layout and clicked without the superclass seeing them. From ACTION_DOWN to
 * ACTION_UP or ACTION_CANCEL, touchActive is set and onScrollChanged adds up how far the text
 * scrolls. shouldInterceptScroll and the release handling in onTouchEvent both read that state.
 */
package org.garvedor.dorronia.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.view.isVisible
import app.util.ScrollInterceptor
import org.garvedor.dorronia.R
import app.util.TextFormatUtils
import kotlin.math.abs

open class DescriptionEditText(context: Context, attrs: AttributeSet?) :
    AppCompatAutoCompleteTextView(context, attrs, R.attr.autoCompleteTextViewStyle), ScrollInterceptor {

    /**
     * Pixels scrolled vertically during the current touch. It is reset on ACTION_DOWN and compared
     * with 20 dp when the finger lifts.
     */
    private var scrollDistance = 0
    /**
     * Set when ACTION_DOWN lands on a ClickableSpan. While it is set, later non-down/up events are
     * consumed so the superclass does not act on them.
     */
    private var linkPressed = false

    private var touchActive = false

    var selectionChangedListener: ((Int, Int) -> Unit)? = null

    private fun setShowKeyboardOnFocus(show: Boolean) {
        showSoftInputOnFocus = show
    }

    /**
     * Applies only to unmodified DEL or FORWARD_DEL with an empty selection. If a ReplacementSpan
     * lies within one character before the cursor (DEL) or after it (FORWARD_DEL), that one
     * character is deleted here and the key is consumed. Otherwise the superclass handles the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            if (!event.isAltPressed && !event.isCtrlPressed && !event.isShiftPressed) {
                val selectionEmpty = abs(selectionEnd - selectionStart) == 0
                if (selectionEmpty) {
                    val end: Int
                    val start: Int
                    val spans: Array<ReplacementSpan>
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        start = selectionStart
                        end = selectionEnd
                        spans = editableText.getSpans(start - 1, end, ReplacementSpan::class.java)
                        if (spans.isNotEmpty()) {
                            editableText.delete(start - 1, end)
                            return true
                        }
                    } else {
                        end = selectionEnd
                        start = selectionStart
                        spans = editableText.getSpans(start, end + 1, ReplacementSpan::class.java)
                        if (spans.isNotEmpty()) {
                            editableText.delete(start, end + 1)
                            return true
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Answers true when the field is hidden, is already scrolled to its top, or is not being
     * touched. It answers false only while a touch is scrolling a visible field that still has
     * content above.
     */
    override fun shouldInterceptScroll(): Boolean = !isVisible || !canScrollVertically(-1) || !touchActive

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (touchActive) {
            scrollDistance += abs(t - oldt)
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionChangedListener?.invoke(selStart, selEnd)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchActive = true
                scrollDistance = 0
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchActive = false
                // The text scrolled more than 20 dp (as converted by TextFormatUtils.dpToPx), so
                // the gesture counts as a drag. The release goes to the superclass with
                // showSoftInputOnFocus turned off and then restored, so no keyboard appears and no
                // link is clicked.
                if (scrollDistance > TextFormatUtils.dpToPx(20)) {
                    linkPressed = false
                    val show = showSoftInputOnFocus
                    setShowKeyboardOnFocus(false)
                    val res = super.onTouchEvent(event)
                    setShowKeyboardOnFocus(show)
                    return res
                }
            }
        }

        val widget = this
        val buffer = text!!
        val newEventX: Int
        val newEventY: Int
        val spans: kotlin.Array<ClickableSpan>
        val action = event.action

        if (action == MotionEvent.ACTION_CANCEL) linkPressed = false

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point into layout coordinates. For example, x = 50 with
            // totalPaddingLeft 16 and scrollX 0 gives 34; y = 120 with totalPaddingTop 8 and
            // scrollY 200 gives 312.
            newEventX = (event.x.toInt()).minus(totalPaddingLeft) + scrollX
            newEventY = (event.y.toInt()).minus(totalPaddingTop) + scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(newEventY)
            val off = layout.getOffsetForHorizontal(line, newEventX.toFloat())

            // Only spans covering the exact character offset under the finger count. When several
            // overlap, the first one returned is clicked.
            spans = (buffer as Spannable).getSpans(off, off, ClickableSpan::class.java)

            if (spans.isNotEmpty()) {
                val link = spans[0]

                // The link fires on release. Press and release both return true, so the superclass
                // never starts a selection on a link.
                if (action == MotionEvent.ACTION_UP) {
                    link.onClick(widget)
                    linkPressed = false
                } else {
                    linkPressed = true
                }

                return true
            }
        } else if (linkPressed) return true

        return super.onTouchEvent(event)
    }

}

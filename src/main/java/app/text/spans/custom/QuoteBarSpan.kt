/*
 * Draws a solid vertical bar in the leading margin of every line the span covers. The margin
 * reserves 10 sp, and the bar fills a 5 sp strip set one strip width away from x, painted with the
 * shared paint and rect from SharedPaints.
 */
package app.text.spans.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import android.text.style.UpdateLayout
import app.util.TextFormatUtils as UnitConverter
import org.garvedor.dorronia.App

/**
 * Custom [LeadingMarginSpan] which draws the bar that
 * usually appears before a quote.
 *
 * @param color The color of the bar
 */
internal class QuoteBarSpan(
    private val color: Int
) : LeadingMarginSpan, UpdateLayout {

    private val rect = SharedPaints.rect
    private val paint = SharedPaints.paint

    override fun getLeadingMargin(first: Boolean): Int =
        UnitConverter.spToPx(10f, App.getContext()).toInt()

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        val stripeWidth = UnitConverter.spToPx(5f, App.getContext()).toInt()

        this.paint.set(paint)
        this.paint.style = Paint.Style.FILL
        this.paint.color = color

        // dir is 1 for left-to-right and -1 for right-to-left; with x 0 and a 5 px stripe,
        // left-to-right gives right 5 and left 10, and min/max order them so the rect spans 5 to
        // 10 either way.
        val right = x + dir * stripeWidth
        val left = right + dir * stripeWidth
        val tmp = Math.min(left, right)
        val xStart = Math.max(left, right)
        rect.set(tmp, top, xStart, bottom)
        canvas.drawRect(rect, this.paint)
    }

}

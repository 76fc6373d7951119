/*
 * Draws a filled horizontal bar across each line the span covers, centred halfway between the
 * line's top and bottom. It copies the layout's paint into the shared paint from SharedPaints,
 * then overrides colour and style and fills the shared rect, so each draw must finish before
 * another span reuses those objects.
 */
package app.text.spans.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan
import app.util.TextFormatUtils as UnitConverter
import kotlin.math.roundToInt
import org.garvedor.dorronia.App

/**
 * Custom [LineBackgroundSpan] for representing an horizontal rule.
 *
 * @param color The color of the horizontal line.
 */
internal class HorizontalRuleSpan(private val color: Int) : LineBackgroundSpan {

    private val rect = SharedPaints.rect
    private val paint = SharedPaints.paint

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lnum: Int
    ) {
        val y = top + (bottom - top) / 2
        val approximateStroke = UnitConverter.spToPx(1.25f, App.getContext()).toInt().toFloat()

        val strokeWidth = approximateStroke / 2f
        // Half the truncated stroke, rounded, is drawn above and below the centre; if spToPx
        // returned 3.75, the stroke is 3, half is 1.5, height rounds to 2, and the bar is 4 px
        // tall.
        val height = strokeWidth.roundToInt()
        this.paint.set(paint)
        this.paint.strokeWidth = approximateStroke
        this.paint.color = color
        this.paint.style = Paint.Style.FILL
        rect.set(left, y - height, right, y + height)
        canvas.drawRect(rect, this.paint)
    }

}

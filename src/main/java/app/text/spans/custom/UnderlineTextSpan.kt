package app.text.spans.custom

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Span that replaces a character with plain text.
 *
 * @param textToUse The plain text that's going to replace the original one.
 * @param underline Whether to underline the text or not
 */
internal class UnderlineTextSpan(
    private val textToUse: String,
    private val underline: Boolean
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Width follows the replacement text, whatever the length of the characters it covers.
        return paint.measureText(textToUse).roundToInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val finalPaint = SharedPaints.paint
        finalPaint.set(paint)
        // When underline is false, any underline already on the incoming paint is kept.
        if (underline) {
            finalPaint.isUnderlineText = true
        }

        canvas.drawText(textToUse, x, y.toFloat(), finalPaint)
    }
}

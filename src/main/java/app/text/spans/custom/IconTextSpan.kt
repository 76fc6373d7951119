package app.text.spans.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/**
 * Custom implementation of [ReplacementSpan] which show an
 * icon before a text.
 *
 * @param textToUse The text to be shown aside the icon
 * @param context The [Context] used to load the icon
 * @param iconResId The id of the icon in resources
 */
internal class IconTextSpan(
    private val textToUse: String,
    private val context: Context,
    @DrawableRes private val iconResId: Int
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Width is the icon plus the replacement text, not the replaced characters. fm is left
        // unchanged.
        return paint.measureText(textToUse).roundToInt() + IconChipSpan.iconSize
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // The drawable is loaded again on every draw, and a missing resource throws here.
        val drawable = ContextCompat.getDrawable(context, iconResId)!!
        // The icon is top-aligned to the line, and its x is rounded the same way as in getSize.
        drawable.setBounds(
            x.roundToInt(),
            top,
            x.roundToInt() + IconChipSpan.iconSize,
            top + IconChipSpan.iconSize
        )
        drawable.draw(canvas)

        // Copies the paint into the shared instance so the caller's paint is left unmodified.
        val finalPaint = SharedPaints.paint
        finalPaint.set(paint)
        canvas.drawText(textToUse, x + IconChipSpan.iconSize, y.toFloat(), finalPaint)
    }
}

package app.text.spans.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Custom implementation of a [LeadingMarginSpan] that adds
 * an icon to the beginning of the first line.
 *
 * @param context The [Context] used to load the icon
 * @param iconResId The id of the icon in resources
 */
internal class IconMarginSpan(
    private val context: Context,
    @DrawableRes private val iconResId: Int
) : LeadingMarginSpan {

    /**
     * Only the first line of the paragraph is indented, by exactly one icon width. Wrapped lines
     * start flush.
     */
    override fun getLeadingMargin(first: Boolean) = if (first) {
        IconChipSpan.iconSize
    } else {
        0
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        // Draws only on the first line so that the icon appears once per paragraph, matching the
        // margin reserved above.
        if (first) {
            // The icon is top-aligned at x with a square size of iconSize, and a missing resource
            // throws.
            val iconDrawable = ContextCompat.getDrawable(context, iconResId)!!.also {
                it.setBounds(
                    x,
                    top,
                    x + IconChipSpan.iconSize,
                    top + IconChipSpan.iconSize
                )
            }
            iconDrawable.draw(canvas)
        }
    }
}

package app.text.spans.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.util.TextFormatUtils as UnitConverter
import kotlin.math.roundToInt
import org.garvedor.dorronia.App

/**
 * Custom implementation of [ReplacementSpan] which show an icon and
 * a text associated with it in an horizontal flow.
 *
 * @param textToUse The text to be shown aside the icon
 * @param context The [Context] used to load the icon
 * @param iconResId The id of the icon in resources
 * @param color The color of the text, 0 to keep the color of the paint
 * @param underline If the [textToUse] has to be underlined
 */
internal class IconChipSpan(
    private val textToUse: String,
    private val context: Context,
    @DrawableRes private val iconResId: Int,
    @ColorInt private val color: Int = 0,
    private val underline: Boolean = false
) : ReplacementSpan() {

    /**
     * iconSize is computed when this class is first loaded. IconTextSpan and IconMarginSpan read
     * it too, so their sizes depend on this.
     */
    companion object {
        /**
         * The size of all the icons used in this span
         */
        @JvmStatic
        var iconSize: Int = 0

        /**
         * Re-reads 24sp in pixels from the app context and overwrites the shared size for every
         * span using it.
         */
        @JvmStatic
        fun initIconSize() {
            iconSize = UnitConverter.spToPx(24f, App.getContext()).toInt()
        }

        init {
            initIconSize()
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // A leading space separates the icon from the text and is counted in the reported width.
        return paint.measureText(" ".plus(textToUse)).roundToInt() + iconSize
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = ContextCompat.getDrawable(context, iconResId)!!
        // Truncates x toward zero here, whereas IconTextSpan rounds it.
        drawable.setBounds(x.toInt(), top, (iconSize + x).toInt(), iconSize + top)
        drawable.draw(canvas)

        val finalPaint = SharedPaints.paint
        finalPaint.set(paint)
        // A colour of 0 means keep the incoming paint colour, so fully transparent black cannot be
        // requested.
        if (color != 0) {
            finalPaint.color = color
        }
        // Only ever turns underline on, so an underline already on the incoming paint remains.
        if (underline) {
            finalPaint.isUnderlineText = true
        }

        // The space uses the original paint, so it never gets the chip colour or underline.
        canvas.drawText(" ", iconSize + x, y.toFloat(), paint)
        canvas.drawText(textToUse, x + iconSize + paint.measureText(" ").roundToInt(), y.toFloat(), finalPaint)
    }

}

/*
 * Holds text and size helpers: a regex that matches runs of line terminators, an
 * "(active/archive)" counter format, and conversions from dp and sp to pixels using the app's
 * display metrics or a given context's.
 */
package app.util

import android.content.Context
import org.garvedor.dorronia.App

object TextFormatUtils {
    /**
     * Matches one or more consecutive line terminators, counting CR LF as a single unit, so a
     * whole run can be replaced in one step.
     */
    @JvmField
    val NEWLINE_REGEX = Regex(
            "(\\u000D\\u000A|[\\u000A\\u000B\\u000C\\u000D\\u0085\\u2028\\u2029])+"
    )

    @JvmStatic
    fun formatCounter(active: Int, archive: Int): String {
        // Uses the default locale, so (3, 1) gives "(3/1)", though the digits may be localized.
        return String.format("(%d/%d)", active, archive)
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        val density = App.instance.resources.displayMetrics.density
        // Rounds to the nearest pixel, so 3 dp at a density of 2.625 gives 7.875, which becomes 8.
        return Math.round(dp * density)
    }

    @JvmStatic
    fun spToPx(sp: Int): Int {
        val scaledDensity = App.instance.resources.displayMetrics.scaledDensity
        return Math.round(sp * scaledDensity)
    }

    @JvmStatic
    fun spToPx(sp: Float, context: Context): Float {
        // Unlike the Int overload, this one does not round and reads its density from the given
        // context.
        return sp * context.resources.displayMetrics.scaledDensity
    }
}

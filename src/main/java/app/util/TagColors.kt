/*
 * Maps a tag label to one of four fixed ARGB colors by hashing the label, so a given label always
 * gets the same color, while empty labels get a theme color.
 */
package app.util

import android.text.TextUtils as StringUtil
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

object TagColors {

    /**
     * Reordering or editing these entries changes the color of every existing tag, because the
     * index comes from the label's hash.
     */
    private val colors = listOf(
        0xFFCC0000.toInt(),
        0xFF0033CC.toInt(),
        0xFF339933.toInt(),
        0xFF9933CC.toInt()
    )

    // Deterministic: the same tag always maps to the same color
    @JvmStatic
    fun colorFor(label: String?): Int {
        // TextUtils.isEmpty is true for both null and empty strings, so the label is not null
        // after this check.
        if (StringUtil.isEmpty(label)) return App.getColorById(R.color.font_secondary)
        // For example, a hash of -7 gives abs 7, and 7 % 4 = 3, which picks the fourth color.
        return colors[Math.abs(label.hashCode()) % colors.size]
    }
}

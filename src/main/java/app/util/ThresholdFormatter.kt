/*
 * The global preference is read and formatted on every call, even when limit is not -1, so an
 * unknown typeCode throws before limit is looked at.
 */
package app.util

import app.backup.AppPreferences
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.util.Check

object ThresholdFormatter {

    /**
     * Formats [limit] for display: -1 shows the "auto" string with the preference value
     * for [typeCode] (0 active, 1 archive), 0 shows the disabled string.
     */
    @JvmStatic
    fun formatThreshold(limit: Int, typeCode: Int): String {
        // typeCode picks the preference key, and any value other than 0 or 1 throws
        // Check.AssertionException.
        val formattedParentValue = AppPreferences.getInt(
            when (typeCode) {
                0 -> "preference_threshold_active"
                1 -> "preference_threshold_archive"
                else -> throw Check.AssertionException("Should not happen")
            }
        ).run {
            // A global value of 0 shows as the disabled string, so -1 with a global of 0 reads as
            // auto wrapped around the disabled text, while a global of 5 gives "5".
            if (this == 0) {
                App.getResourceString(R.string.string_threshold_disabled)
            } else {
                this.toString()
            }
        }

        // For example, limit 3 gives "3" whatever the preference is, and limit -1 with a
        // preference of 10 gives the auto string formatted with "10".
        return when (limit) {
            -1 -> {
                App.format(R.string.string_auto_with_parameter, formattedParentValue)
            }

            0 -> App.getResourceString(R.string.string_threshold_disabled)
            else -> limit.toString()
        }
    }
}

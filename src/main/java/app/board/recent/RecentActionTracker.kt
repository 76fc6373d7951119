/*
 * Records each use of a menu action in AppPreferences. One list keeps the three most recent
 * distinct action ids. Unless the buttons order preference is "last_used", a per-action list also
 * keeps up to 100 hour-truncated timestamps.
 */
package app.board.recent

import app.backup.AppPreferences
import java.util.Calendar

object RecentActionTracker {

    @JvmStatic
    fun recordUsage(actionId: Int): Boolean {
        val lastActions = AppPreferences.getStringList("last_used_menu_action")
            while (lastActions.size > 3) lastActions.removeAt(0)

        // An id that is already in the list is not moved to the end, so its position stays where
        // it was first added.
        val alreadyExists = lastActions.any { it == actionId.toString() }
        if (!alreadyExists) {
            lastActions.add(actionId.toString())
            while (lastActions.size > 3) lastActions.removeAt(0)
            AppPreferences.putStringList("last_used_menu_action", lastActions)
        }

        val shouldRecord = AppPreferences.getString("preference_ab_buttons_order") != "last_used"
        // In "last_used" mode no hourly history is kept, and the method reports true.
        if (!shouldRecord) return true

        // Usage is recorded once per hour
        val calendar = Calendar.getInstance()
        // Truncating to the hour, e.g. 14:37:12.500 becomes 14:00:00.000, means every use within
        // the same hour maps to one entry.
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        val timestamp = calendar.timeInMillis
        val historyKey = "menu_usage_history" + actionId
        val history = AppPreferences.getStringList(historyKey).map { it.toLong() }.toMutableList()

        val contains = history.contains(timestamp)
        if (!contains) history.add(timestamp)

        // The oldest entries are dropped first, so at most 100 distinct hours are kept per action.
        while (history.size > 100) history.removeFirst()

        AppPreferences.putStringList(historyKey, history.map { it.toString() })
        // Returns true only when a new hour was added.
        return !contains
    }
}

package app.duedates

import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

/**
 * Keys and values come from string resources on first access to this object, so App must be able
 * to supply resources by then.
 */
object DueDateValues {
    val DUE_DATE_WITH_TIME = App.getResourceString(R.string.pref_key_due_date_with_time)
    val DUE_DATE_WITHOUT_TIME = App.getResourceString(R.string.pref_key_due_date_without_time)
    val replayAfterKey = App.getResourceString(R.string.pref_key_preference_replay_after)
    val replaysCountKey = App.getResourceString(R.string.pref_key_preference_replays_count)
    val valueDoNotNotify = App.getResourceString(R.string.pref_due_value_do_not_notify)
    val NOTIFY = App.getResourceString(R.string.pref_due_value_notify)
    val NOTIFY_WITH_SOUND = App.getResourceString(R.string.pref_due_value_notify_with_sound)
    val valueAuto = App.getResourceString(R.string.pref_due_value_auto)
    val withTimeDefault = 5
    val withoutTimeDefault = 3
}

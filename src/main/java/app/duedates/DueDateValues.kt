/*
 * Holds the preference keys and stored option values for due-date alerts, each read from string
 * resources through App.getResourceString when the object is first touched. The second block
 * exposes the same strings again as fields, getters and functions, so one value can be reached
 * under several names, and changing a resource changes every alias at once.
 */
package app.duedates

import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

object DueDateValues {
    /**
     * All these values are resolved during object initialization, so App must be able to load
     * resources before any member is first read.
     */
    val DUE_DATE_WITH_TIME = App.getResourceString(R.string.pref_key_due_date_with_time)
    val DUE_DATE_WITHOUT_TIME = App.getResourceString(R.string.pref_key_due_date_without_time)
    @JvmField
    val replayAfterKey = App.getResourceString(R.string.pref_key_preference_replay_after)
    @JvmField
    val replaysCountKey = App.getResourceString(R.string.pref_key_preference_replays_count)
    val valueDoNotNotify = App.getResourceString(R.string.pref_due_value_do_not_notify)
    val NOTIFY = App.getResourceString(R.string.pref_due_value_notify)
    val NOTIFY_WITH_SOUND = App.getResourceString(R.string.pref_due_value_notify_with_sound)
    @JvmField
    val valueAuto = App.getResourceString(R.string.pref_due_value_auto)
    val withTimeDefault = 5
    val withoutTimeDefault = 3

    // The names the settings screens use for the keys and values above.
    @JvmField val instance = this
    @JvmField val withTimeKey = DUE_DATE_WITH_TIME
    @JvmField val withoutTimeKey = DUE_DATE_WITHOUT_TIME
    @JvmField val valueNotify = NOTIFY
    @JvmField val valueNotifyWithSound = NOTIFY_WITH_SOUND
    /**
     * These getters return the same string as the field they name on every call, because the
     * fields are vals.
     */
    val KEY_WITH_TIME get() = DUE_DATE_WITH_TIME
    val KEY_WITHOUT_TIME get() = DUE_DATE_WITHOUT_TIME
    val KEY_SOUND_REPLAY_DELAY get() = replayAfterKey
    val KEY_SOUND_MAX_REPLAYS get() = replaysCountKey
    fun getReplayAfterKey() = replayAfterKey
    fun getReplaysCountKey() = replaysCountKey
}

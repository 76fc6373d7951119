/*
 * Variant of NumberPickerPreference that stores its value as a Long in the shared Prefs storage
 * while still exposing it as an Int.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.util.AttributeSet

import com.pixplicity.easyprefs.library.Prefs as PreferenceStorage

class LongNumberPickerPreference(context: Context, attrs: AttributeSet) : NumberPickerPreference(context, attrs) {

    /**
     * A stored Long outside the Int range is truncated by toInt.
     */
    override fun readValue(defaultValue: Int) = PreferenceStorage.getLong(key, defaultValue.toLong()).toInt()

    override fun persistValue() {
        PreferenceStorage.putLong(key, value.toLong())
    }
}

/*
 * Number preference whose summary shows the value, or an auto text with the threshold-disabled
 * parameter when the value is -1. Its autoValue is always 0.
 */
package org.garvedor.dorronia.settings.preferences

import android.content.Context
import android.util.AttributeSet

import androidx.preference.Preference

import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.picker.AutoValueHolder

class NumberPickerWithAutoPreference(context: Context, attrs: AttributeSet) :
    NumberPickerPreference(context, attrs), AutoValueHolder {

    override val autoValue: Int
        get() = 0

    init {
        val sumProvider = Preference.SummaryProvider<Preference> {
            if (value != -1) {
                value.toString()
            } else {
                App.format(R.string.string_auto_with_parameter, App.string(R.string.string_threshold_disabled))
            }
        }

        // This replaces the plain-value summary set in the parent's init.
        summaryProvider = sumProvider
        notifyChanged()
    }
}

package org.garvedor.dorronia.settings.dialog.auto

import android.os.Bundle
import androidx.preference.PreferenceDialogFragmentCompat
import org.garvedor.dorronia.settings.dialog.NumberEditTextPreferenceDialog

/**
 * Auto / custom / off choice for a NumberEditTextWithAutoPreference; custom opens the number input.
 */
class NumberWithAutoEditTextPreferenceDialog : BaseNumberWithAutoPreferenceDialog() {

    override fun createFragment(): PreferenceDialogFragmentCompat {
        val key = preference.key

        return NumberEditTextPreferenceDialog().apply {
            arguments = Bundle().also {
                it.putString("key", key)
            }
        }
    }

    override fun onSetupDialog() {
        // the list of choices is all this dialog shows
    }
}

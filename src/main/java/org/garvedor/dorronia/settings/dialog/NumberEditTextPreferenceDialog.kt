/*
 * Edits a NumberEditTextPreference as text and saves the value only if it parses as an Int and the
 * change listener accepts it. Parse failures are reported as a message showing the exception's
 * class name.
 */
package org.garvedor.dorronia.settings.dialog

import android.view.View
import android.widget.EditText
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import app.listeners.showMessage
import app.settings.preferences.IndexedSelectable
import org.garvedor.dorronia.settings.preferences.NumberEditTextPreference

class NumberEditTextPreferenceDialog : EditTextPreferenceDialogFragmentCompat() {

    lateinit var editText: EditText

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        editText = view.findViewById(android.R.id.edit)
        val preference = this.preference as NumberEditTextPreference
        // A parsed value of -1 on an IndexedSelectable preference prefills the field with its
        // index.
        if (preference.parsedValue == -1 && preference is IndexedSelectable) editText.setText(preference.index.toString())
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val n = editText.text.toString()
        if (positiveResult) {
            // Empty text on a positive close keeps the old value.
            if (n.isNotEmpty()) {
                try {
                    val v = n.toInt()
                    val preference = this.preference as NumberEditTextPreference
                    if (preference.callChangeListener(v)) {
                        preference.setText(v.toString())
                    }
                } catch (e: Exception) {
                    // For example, "12a" or "3000000000" (too large for an Int) shows
                    // "NumberFormatException".
                    showMessage(requireActivity(), e.javaClass.simpleName)
                }
            }
        }
    }
}

/*
 * Builds a dialog holding a centered number wheel for a NumberPickerPreference and writes the
 * picked value back when the dialog is confirmed. onPrepareDialogBuilder creates the picker from
 * the preference's range, current value and wrap flag, and onDialogClosed later reads that same
 * picker, so the picker must be built before the dialog closes.
 */
package org.garvedor.dorronia.settings.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat

import org.garvedor.dorronia.settings.preferences.NumberPickerPreference

class NumberPreferenceDialogFragmentCompat : PreferenceDialogFragmentCompat() {

    /** The number picker. */
    private lateinit var numberPicker: NumberPicker

    /**
     * On a negative result nothing is read from the picker and the preference is left as it was.
     */
    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val value = numberPicker.value
            val pickerPreference = preference as NumberPickerPreference
            // The picked value is stored and persisted only when callChangeListener accepts it.
            if (pickerPreference.callChangeListener(value)) {
                // Assigning value notifies the preference only if the number changed, and
                // persistValue then stores it through whichever storage the preference subclass
                // uses.
                pickerPreference.value = value
                pickerPreference.notifyDependencyChange(pickerPreference.shouldDisableDependents())
                pickerPreference.persistValue()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        val pickerPreference = preference as NumberPickerPreference

        numberPicker = NumberPicker(requireContext())
        // The range is set before the value so that the picker clamps the value against this
        // preference's bounds rather than its own default range.
        numberPicker.minValue = pickerPreference.minValue
        numberPicker.maxValue = pickerPreference.maxValue
        numberPicker.value = pickerPreference.value
        numberPicker.isVerticalScrollBarEnabled = false
        numberPicker.isScrollbarFadingEnabled = false
        numberPicker.wrapSelectorWheel = pickerPreference.wrapSelector
        numberPicker.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val layout = LinearLayout(requireContext())
        layout.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.gravity = Gravity.CENTER
        layout.addView(numberPicker)

        builder.apply {
            setView(layout)
        }
    }
}

package org.garvedor.dorronia.settings.dialog.auto

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import app.settings.dialog.auto.AutoNumberDialogClickListener
import app.settings.dialog.auto.DismissClickListener
import app.settings.preferences.Selectable
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.preferences.NumberPickerPreference

/**
 * First step of a number preference that also offers "auto" and "off": a list of three choices.
 * Auto stores -1, off stores 0, and custom opens the dialog from createFragment for the number.
 */
abstract class BaseNumberWithAutoPreferenceDialog : PreferenceDialogFragmentCompat() {

    /** The dialog that edits the number itself; it gets this dialog's target fragment. */
    abstract fun createFragment(): PreferenceDialogFragmentCompat

    abstract fun onSetupDialog()

    fun createAutoDialog(): PreferenceDialogFragmentCompat = createFragment()

    /** No layout of the preference is shown, only the list of choices. */
    override fun onCreateDialogView(context: Context): View? = null

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        onSetupDialog()
        val choices = arrayOf(
            getString(R.string.string_auto),
            getString(R.string.string_custom_value),
            getString(R.string.string_threshold_disabled)
        )
        builder.setItems(choices, AutoNumberDialogClickListener(this))
        builder.setPositiveButton(null, null)
        builder.setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE)
    }

    /**
     * Stores value when the change listener accepts it.
     */
    fun applyChoice(value: Int) {
        val pref = preference
        if (!pref.callChangeListener(value)) return
        when (pref) {
            is Selectable -> pref.setIndex(value)
            is NumberPickerPreference -> {
                pref.setPickerValue(value)
                pref.persistValue()
            }
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // Every choice is applied by the list click itself.
    }
}

package org.garvedor.dorronia.settings.dialog.auto

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import app.settings.dialog.auto.RingtoneClickListener
import app.settings.dialog.auto.RingtoneDismissClickListener
import org.garvedor.dorronia.R
import org.garvedor.dorronia.settings.global.DueDatePreferencesFragment

/**
 * Sound of a board or list: the inherited one ("parent_value" argument, empty = system default)
 * or a sound picked with the system ringtone picker.
 */
class RingtoneAutoPreferenceDialog : PreferenceDialogFragmentCompat() {

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        val parentValue = requireArguments().getString("parent_value") ?: ""
        val parentTitle = if (parentValue.isEmpty()) {
            getString(R.string.zero_system_default)
        } else {
            DueDatePreferencesFragment.getDisplayTitle(requireContext(), parentValue)
        }
        val choices = arrayOf(
            getString(R.string.string_auto_with_parameter, parentTitle),
            getString(R.string.string_choose_ringtone)
        )
        builder.setItems(choices, RingtoneClickListener(this))
        builder.setPositiveButton(null, null)
        builder.setNegativeButton(R.string.cancel, RingtoneDismissClickListener.INSTANCE)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // RingtoneClickListener applies the choice.
    }
}

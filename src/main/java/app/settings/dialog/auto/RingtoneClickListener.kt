/*
 * Handles clicks in the ringtone auto dialog. The first item clears the override by offering an
 * empty value to the change listener and refreshes the target fragment's summary. The second item
 * closes the dialog and opens the ringtone picker for the target fragment.
 */
package app.settings.dialog.auto

import android.content.DialogInterface
import org.garvedor.dorronia.settings.dialog.auto.RingtoneAutoPreferenceDialog
import org.garvedor.dorronia.settings.entries.BaseDueAlertsPerEntryPreferencesFragment
import org.garvedor.dorronia.settings.global.DueDatePreferencesFragment

class RingtoneClickListener(
    val dialog: RingtoneAutoPreferenceDialog
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        when (i) {
            defaultChoice -> {
                // The summary is refreshed whether or not the listener accepts the empty value,
                // and the cast throws if the target fragment has another type.
                this.dialog.preference.callChangeListener("")
                (dialog.targetFragment as BaseDueAlertsPerEntryPreferencesFragment<*>).updateRingtoneSummary()
            }
            overrideChoice -> {
                di.dismiss()
                DueDatePreferencesFragment.showRingtonePicker(dialog.targetFragment!!)
            }
        }
        di.dismiss()
    }

    companion object {
        private const val defaultChoice = 0
        /**
         * Evaluates to 1.
         */
        private const val overrideChoice = defaultChoice + 1
    }
}

/*
 * Opens a single-choice list of sync intervals in minutes for the fragment's profile, with the
 * current interval preselected, and passes the same minute list to SyncVariantConfirmListener.
 */
package app.ui.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R
import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment

class SyncIntervalClickListener(val fragment: SyncSettingsDialogFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val profile = fragment.profile
        val syncTime: Int = profile.syncTime
        val acceptableTimes = intArrayOf(0, 1, 3, 5, 10, 15, 30, 60)
        val list: List<Int> = acceptableTimes.toList()
        val items: Array<CharSequence> = list.map { time: Int ->
            if (time == 0) {
                App.getResourceString(R.string.auto_sync_disabled)
            } else {
                App.instance.getString(R.string.every_x_min, time)
            }
        }.toTypedArray<CharSequence>()
        // A syncTime of 15 selects position 5, while a value not in the list gives -1, which
        // leaves no row checked.
        val selectedItem = list.indexOf(syncTime)
        AlertDialog.Builder(fragment.requireActivity())
            .setSingleChoiceItems(items, selectedItem,
                SyncVariantConfirmListener(profile, fragment, list))
            .create().show()
    }
}

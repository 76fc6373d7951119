/*
 * Shows every stored profile's name in a single-choice list with the fragment's current profile
 * checked, and hands a parallel, index-aligned list of ids to ProfileSelectListener.
 */
package app.ui.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.repository.ProfileRepository
import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment

class SyncProfileClickListener(val fragment: SyncSettingsDialogFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val profiles = ProfileRepository.getProfiles()
        // indexOf depends on Profile equality, and when nothing matches it returns -1, so no row
        // is checked.
        val curProfileId = profiles.indexOf(fragment.profile)
        val options = profiles.map { it.name }.toTypedArray()
        val ids = profiles.map { it.id }
        AlertDialog.Builder(fragment.requireActivity())
            .setSingleChoiceItems(options, curProfileId,
                ProfileSelectListener(fragment, ids))
            .create().show()
    }
}

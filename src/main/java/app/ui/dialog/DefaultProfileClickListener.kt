/*
 * Saves the tapped profile's id as the default profile preference, then opens a new sync settings
 * dialog on the selection dialog's parent fragment manager.
 */
package app.ui.dialog

import android.content.DialogInterface
import app.board.profile.Profile
import com.pixplicity.easyprefs.library.Prefs
import kotlin.jvm.internal.Ref
import org.garvedor.dorronia.dialog.sync.SelectDefaultProfileDialog
import org.garvedor.dorronia.dialog.sync.SyncSettingsDialogFragment

class DefaultProfileClickListener(
    val profiles: Ref.ObjectRef<ArrayList<Profile>>,
    val dialog: SelectDefaultProfileDialog
) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Here i is the tapped row, and it must be a valid index into the list the ref currently
        // holds.
        Prefs.putString(
            "preference_default_profile", profiles.element[i].id
        )
        SyncSettingsDialogFragment().show(dialog.parentFragmentManager, null)
    }
}

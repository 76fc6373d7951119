/*
 * Handles clicks in the board author dialog. Choice 0 stores "auto" through the preference's
 * change listener, and choice 1 swaps this dialog for a plain text editor bound to the same
 * preference key. Whatever the index, BackupManager.notifyListenersOnMain runs and the dialog is
 * dismissed.
 */
package app.settings.board.dialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import org.garvedor.dorronia.manager.backup.BackupManager
import org.garvedor.dorronia.settings.entries.board.dialog.BoardAuthorDialogFragment

class AuthorClickListener(
    val dialog: BoardAuthorDialogFragment
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // item 0 sets the author to "auto", item 1 opens a text editor for it
        when (i) {
            0 -> {
                val dialogPreference = dialog.preference
                val editTextPreference = dialogPreference as EditTextPreference
                // callChangeListener lets the preference's listener reject the value; the text is
                // written only when it returns true.
                if (editTextPreference.callChangeListener("auto")) {
                    editTextPreference.text = "auto"
                }
            }
            1 -> {
                di.dismiss()
                val key = dialog.preference.key
                val customDialog = EditTextPreferenceDialogFragmentCompat()
                val settings = Bundle(1)
                settings.putString("key", key)
                customDialog.arguments = settings
                // The editor reports to the same target fragment; both !! throw if this dialog has
                // no target fragment or fragment manager.
                customDialog.setTargetFragment(dialog.targetFragment!!, 0)
                customDialog.show(dialog.fragmentManager!!, "authorNameDialog")
            }
        }

        // Runs for every index, including ones other than 0 and 1; in case 1 the dismiss below is
        // a second call.
        BackupManager.notifyListenersOnMain()
        di.dismiss()
    }
}

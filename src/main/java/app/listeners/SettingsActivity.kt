/*
 * Adds two dialogs on top of StorageActivity: a message dialog that never stacks on a visible one,
 * and a path-changed notice raised on each resume while RealmProvider.debugEnabled is set.
 */
package app.listeners

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.board.sync.RealmProvider
import org.garvedor.dorronia.R

abstract class SettingsActivity : StorageActivity() {
    var dialog: AlertDialog? = null

    /**
     * Shows a message dialog unless one is already showing.
     */
    open fun showMessageDialog(@StringRes messageResId: Int) {
        if (dialog != null && dialog!!.isShowing) {
            return
        }

        // show() returns the dialog, which is kept so the next call can test isShowing.
        dialog =
            AlertDialog.Builder(this)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    override fun onResume() {
        super.onResume()

        // This dialog is built anew on each resume and isn't stored in dialog, so
        // showMessageDialog's guard doesn't cover it.
        if (RealmProvider.debugEnabled) {
            AlertDialog.Builder(this).apply {
                setTitle(R.string.dialog_path_changed_title)
                setMessage(R.string.dialog_path_changed_message)
                setPositiveButton(android.R.string.ok, ClearFlagDismissListener())
                setNegativeButton(
                    R.string.dialog_path_changed_go_to_settings,
                    OpenPreferencesListener(this@SettingsActivity),
                )
                show()
            }
        }
    }
}

/*
 * Shows a dialog that cannot be dismissed while a sync runs, with a message built from the sync
 * dispatcher's board counts. onCreateDialog builds the ProgressDialog and keeps it in
 * progressDialog, and updateMessage later rewrites that dialog's text. updateMessage does nothing
 * until the fragment is added and the field has been assigned.
 */
package org.garvedor.dorronia.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import androidx.fragment.app.DialogFragment
import app.dialog.AcknowledgeClickListener
import app.sync.SyncManager
import l.c.a.k.theme.ThemeColors
import org.garvedor.dorronia.App
import org.garvedor.dorronia.R

class SyncInProgressDialog : DialogFragment() {

    lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With isCancelable false, the back key and touches outside the dialog do not close it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // In dark theme the attribute is resolved to a style resource. If the attribute does not
        // resolve, resourceId stays 0 and the plain constructor is used below.
        val theme = if (ThemeColors.isDarkTheme()) {
            TypedValue().also {
                context.theme.resolveAttribute(R.attr.progressDialogTheme, it, true)
            }.resourceId
        } else {
            0
        }
        progressDialog = if (theme != 0) ProgressDialog(context, theme) else ProgressDialog(context)
        progressDialog.setTitle(R.string.sync_in_progress_message)
        progressDialog.setMessage(buildMessage())
        progressDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            App.getResourceString(android.R.string.cancel),
            AcknowledgeClickListener.INSTANCE
        )
        return progressDialog
    }

    fun buildMessage(): String {
        val dispatcher = SyncManager.instance.dispatcher
        val total = dispatcher.totalBoards
        val finished = dispatcher.finishedBoards
        var message = App.getResourceString(R.string.sync_can_take_some_time)
        // When finished is 0, only the base text is shown. With 3 of 10 boards done, "3 of 10
        // boards synced" is added on a new line.
        if (finished != 0) {
            message += "\n$finished of $total boards synced"
        }
        return message
    }

    fun updateMessage(boardToSync: String?) {
        // The guard skips updates sent before onCreateDialog has run or after the fragment is
        // detached.
        if (isAdded && this::progressDialog.isInitialized) {
            var msg = buildMessage()
            if (boardToSync != null) {
                // The quoted board name goes on its own line above the count message built above.
                msg = App.getResourceString(R.string.string_board) + " \"" + boardToSync + "\"\n" + msg
            }
            progressDialog.setMessage(msg)
        }
    }

    companion object {

        const val REQUEST_NONE = 0
    }
}

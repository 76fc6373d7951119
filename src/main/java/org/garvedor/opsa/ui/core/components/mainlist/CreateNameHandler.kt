/*
 * Checks the name typed in the create dialog and decides what happens next. Empty or invalid names
 * raise alerts, and a name already present raises an alert or opens the existing folder. A new
 * name leads to a write permission request whose answer goes to CreateConfirmHandler.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import androidx.appcompat.app.AlertDialog as i_2
import app.attrs.*
import app.files.saf.FileLogger
import app.dialog.submit.navTo
import org.garvedor.dorronia.R
import org.garvedor.opsa.ui.core.common.OpsaMRUInput

class CreateNameHandler(private val view: MainlistView) :
    Function3<i_2, OpsaMRUInput, Boolean, Unit> {

    override fun invoke(
        dialog: i_2,
        nameView: OpsaMRUInput,
        isCreateFile: Boolean,
    ) {
        // Surrounding spaces are trimmed first, so a name of only spaces counts as empty.
        val name: String = nameView.text.trim().toString()
        if (name.isEmpty()) {
            FileLogger.alert(getString(view.opsa, R.string.cannot_be_empty))
        } else if (!name.isValidFileName()) {
            FileLogger.alert(
                getString(view.opsa, R.string.name_invalid_chars, "*/\\\":?|<>")
            )
        } else {
            // Names are compared ignoring case, so "Docs" matches an existing "docs".
            val exists = view.state.entries?.find { it.name.equals(name, true) }
            if (exists != null) {
                // An existing folder is opened instead when a folder was requested
                if (!isCreateFile && exists.isDirectory) {
                    dialog.dismiss()
                    view.opsa.navTo(exists)
                } else {
                    FileLogger.alert(
                        getString(view.opsa, R.string.inputed_already_exist, name)
                    )
                }
            } else {
                view.opsa.ensureWritePermission(
                    listOf(view.opsa.selectedEntry().storageRoot()),
                    CreateConfirmHandler(view, nameView, name, dialog, isCreateFile) as (Boolean) -> Unit
                )
            }
        }
    }
}

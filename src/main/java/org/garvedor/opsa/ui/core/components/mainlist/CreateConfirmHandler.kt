/*
 * Runs once write permission for a new entry has been asked for. On refusal it shows an alert;
 * otherwise it records the name in the input's history, closes the dialog, creates the file or
 * folder inside the selected entry and hands success on to CreateEntryCallback.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import androidx.appcompat.app.AlertDialog as i_2
import java.io.File
import app.attrs.*
import app.files.saf.FileLogger
import org.garvedor.dorronia.R
import org.garvedor.opsa.ui.core.common.OpsaMRUInput

class CreateConfirmHandler(
    private val view: MainlistView,
    private val nameView: OpsaMRUInput,
    private val name: String,
    private val dialog: i_2,
    private val isCreateFile: Boolean,
) : Function1<Boolean, Unit> {
    override fun invoke(create: Boolean) {
        if (!create) {
            FileLogger.alert(getString(view.opsa, R.string.permission_denied), 5)
        } else {
            nameView.addToHistory(name)
            dialog.dismiss()
            val file = File(view.opsa.selectedEntry().file, name)
            val opsa = view.opsa
            val useRoot = view.state.settings().storage().useRoot()
            val callback = CreateEntryCallback(isCreateFile, view, file, name)
            // A thrown exception is printed and counted as a failed creation, so the user gets the
            // same failure alert.
            val created = try {
                if (isCreateFile) {
                    file.ensureFile(useRoot)
                } else {
                    file.ensureDirectory(useRoot)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // The failure alert names the file on a second line; the callback runs only after a
            // successful creation.
            if (!created) {
                FileLogger.alert(getString(opsa, R.string.failed_create) + "\n" + file.name)
            } else {
                FileLogger.alert(getString(opsa, R.string.created_successfully), 3)
                callback.invoke()
            }
        }
    }
}

/*
 * Duplicating one entry under a new name starts from the dialog's typed text. The name is
 * validated, and then write permission is requested on the source path. On a grant, the name goes
 * into the input history, the dialog closes, and operateDuplicating receives the source and a
 * sibling destination. DuplicateEntryCallback then appends an Entry for the copy and refreshes the
 * list.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import androidx.appcompat.app.AlertDialog
import org.garvedor.dorronia.R
import app.attrs.ensureWritePermission as checkPermissions
import org.garvedor.opsa.common.utils.alert
import app.attrs.text as getString
import app.attrs.isValidFileName
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.common.OpsaMRUInput
import org.garvedor.opsa.ui.core.components.mainlist.context.operateDuplicating
import java.io.File

class OnDuplicateConfirm(private val view: MainlistView, private val item: Entry) : (AlertDialog, OpsaMRUInput, Boolean) -> Unit {
    override fun invoke(dialog: AlertDialog, nameView: OpsaMRUInput, allRoots: Boolean) {
        val name = nameView.text.trim().toString()
        // Checks stop at the first failure and leave the dialog open. For example, "Report.txt"
        // for an item named "report.txt" fails the same-name check, because the comparison ignores
        // case.
        if (name.isEmpty()) {
            alert(view.opsa.getString(R.string.cannot_be_empty))
        } else if (!name.isValidFileName()) {
            alert(view.opsa.getString(R.string.name_invalid_chars, "*/\\\":?|<>"))
        } else if (name.equals(item.name, true)) {
            alert(view.opsa.getString(R.string.same_with_old))
        } else if (view.state.entries?.any { it.name.equals(name, true) } == true) {
            alert(view.opsa.getString(R.string.already_exist))
        } else {
            view.opsa.checkPermissions(listOf(item.absolutePath), DuplicatePermissionCallback(view, nameView, name, dialog, item))
        }
    }
}

class DuplicatePermissionCallback(private val view: MainlistView, private val nameView: OpsaMRUInput, private val name: String, private val dialog: AlertDialog, private val item: Entry): (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (!isGranted) {
            alert(view.opsa.getString(R.string.permission_denied), 5)
        } else {
            // History and dismissal happen only after a grant, so a denied request keeps the
            // dialog and typed name in place.
            nameView.addToHistory(name)
            dialog.dismiss()

            // The copy lands in the same directory as the source.
            val dst = File(item.file.parent, name)
            val src = item.file

            operateDuplicating(view, src, dst, DuplicateEntryCallback(view, dst))
        }
    }
}

class DuplicateEntryCallback(private val view: MainlistView, private val duplicatedFile: File): () -> Unit {
    override fun invoke() {
        // Throws if the entries list is null.
        view.state.entries!!.add(Entry(duplicatedFile))
        view.state.entryList.refresh()
        view.opsa.refreshComponents(ComponentType.mainlist)
    }
}

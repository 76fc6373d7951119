/*
 * Deleting entries from the main list runs as a chain of function objects, each building the next.
 * Confirming the dialog closes it and asks for write permission on each item's absolute path. A
 * denial only shows an alert. A grant passes the infos and the root setting to operateDeleting,
 * with DeleteEntriesCallback as its callback, which prunes the list state.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import androidx.appcompat.app.AlertDialog
import org.garvedor.dorronia.R
import app.attrs.ensureWritePermission as checkPermissions
import org.garvedor.opsa.common.utils.alert
import app.sorting.FileTree as EntryInfo
import app.attrs.text as getString
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.components.mainlist.context.operateDeleting

class OnDeleteConfirm(private val view: MainlistView, private val items: List<Entry>) : (AlertDialog, List<EntryInfo>) -> Unit {
    override fun invoke(dialog: AlertDialog, infos: List<EntryInfo>) {
        dialog.dismiss()
        // Permission is checked against the items' paths, while the delete itself works on the
        // infos, so both lists travel together down the chain.
        view.opsa.checkPermissions(items.map { it.absolutePath }, DeletePermissionCallback(view, infos, items))
    }
}

class DeletePermissionCallback(private val view: MainlistView, private val infos: List<EntryInfo>, private val items: List<Entry>) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (!isGranted) {
            alert(view.opsa.getString(R.string.permission_denied), 5)
        } else {
            operateDeleting(view, infos, view.builder.settings.rootEnabled, DeleteEntriesCallback(view, items))
        }
    }
}

class DeleteEntriesCallback(private val view: MainlistView, private val items: List<Entry>): () -> Unit {
    override fun invoke() {
        // The non-null assertion throws if the entries list is null, and removeAll drops every
        // element equal to one of the items.
        view.state.entries!!.removeAll(items)
        view.state.entryList.refresh()

        // removeAll is true only when at least one deleted name was selected, so the selection
        // views and name selector refresh just in that case.
        if (view.state.selectedNames.removeAll(items.map { it.name })) {
            view.state.selectionManager.updateViews()
            view.opsa.refreshComponents(ComponentType.nameselector)
        }

        view.opsa.refreshComponents(ComponentType.mainlist)
    }
}

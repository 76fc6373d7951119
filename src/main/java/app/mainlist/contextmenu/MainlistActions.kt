/*
 * Routes a picked entry. Directories are navigated into, and anything else is opened.
 */
@file:JvmName("MainlistActions")

package app.mainlist.contextmenu

import app.dialog.submit.navTo
import org.garvedor.opsa.model.Entry
import org.garvedor.opsa.ui.core.components.mainlist.MainlistView

/**
 * Opens an entry of the picker as its list does.
 */
fun org.garvedor.opsa.ui.core.OpsaLayout.openEntry(entry: Entry) = binding.mainlist.openEntry(entry)

fun MainlistView.openEntry(entry: Entry) {
    if (entry.isDirectory) {
        opsa.navTo(entry)
    }
    else {
        opsa.open(entry)
    }
}

fun MainlistView.openOrSelect(entry: Entry, justCheckbox: Boolean) {
    // In selection mode a non-checkbox tap opens. Everything else goes to the click handler.
    if (builder.config.isSelectionMode && !justCheckbox)
        openEntry(entry)
    else
        state.clickHandler.onClick(entry, thisComponentType)
}

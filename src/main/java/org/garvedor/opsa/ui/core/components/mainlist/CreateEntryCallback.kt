/*
 * Updates the UI after a successful create: a new file is appended to the loaded entries, the list
 * is refreshed and the file is selected by name, while a new folder is navigated into.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import java.io.File
import app.dialog.submit.navTo
import org.garvedor.opsa.model.ComponentType
import org.garvedor.opsa.model.Entry

class CreateEntryCallback(
    private val isCreateFile: Boolean,
    private val view: MainlistView,
    private val fileToCreate: File,
    private val name: String,
) : Function0<Unit> {
    override fun invoke() {
        if (isCreateFile) {
            (view.state.entries!! as ArrayList<Entry>).add(org.garvedor.opsa.model.Entry(fileToCreate))
            view.state.storageManager.refresh()
            view.opsa.state.selector.selectByName(name, org.garvedor.opsa.model.ComponentType.mainlist)
            view.opsa.refreshComponents(ComponentType.mainlist)
        } else {
            view.opsa.navTo(Entry(fileToCreate))
        }
    }
}

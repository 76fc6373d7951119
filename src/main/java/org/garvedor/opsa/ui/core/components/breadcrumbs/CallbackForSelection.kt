/*
 * Opens the selected File, wrapped in an Entry, through the breadcrumbs view's opsa.
 */
package org.garvedor.opsa.ui.core.components.breadcrumbs

import app.mainlist.contextmenu.openEntry
import org.garvedor.opsa.model.Entry
import java.io.File

internal class CallbackForSelection(val breadcrumbsView: BreadcrumbsView): (File) -> Unit {
    override operator fun invoke(selection: File) {
        breadcrumbsView.opsa.openEntry(Entry(selection))
    }
}

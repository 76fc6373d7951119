/*
 * Takes a folder that passed validation, records its absolute path in the input's history, then
 * hands the path to applyPath.
 */
package org.garvedor.opsa.ui.core.components.breadcrumbs

import java.io.File

internal class CallbackForValidFolderPath(val breadcrumbsView: BreadcrumbsView): (File) -> Unit {
    override operator fun invoke(folder: File) {
        val path = folder.absolutePath
        breadcrumbsView.binding.pathInput.addToHistory(path)
        // applyPath navigates only when this path differs, ignoring case, from the current one.
        // Otherwise it cancels the input.
        BreadcrumbsView.applyPath(breadcrumbsView, path)
    }
}

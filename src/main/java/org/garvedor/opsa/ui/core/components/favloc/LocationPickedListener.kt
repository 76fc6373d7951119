/*
 * Opens the picked item's location: the item's subtitle text is used as a file path, wrapped in an
 * Entry and passed to navTo.
 */
package org.garvedor.opsa.ui.core.components.favloc

import java.io.File
import app.sorting.ListItem
import app.dialog.submit.navTo
import org.garvedor.opsa.model.Entry

/**
 * Navigates to the location of the picked item.
 */
internal class LocationPickedListener(
    private val view: LocationsView
) : (ListItem, Boolean) -> Unit {
    override fun invoke(pickerItem: ListItem, selected: Boolean) {
        view.opsa.navTo(Entry(File(pickerItem.subtitle.toString())))
    }
}

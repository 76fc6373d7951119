/*
 * Stores a picked list item's key as the view mode, or null when the key is another type, then
 * runs represent.
 */
package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem
import org.garvedor.opsa.model.ViewMode

internal class ViewModePicker(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (ListItem, Boolean?) -> Unit {
    override fun invoke(pickerItem: ListItem, cancelled: Boolean?) {
        fragment.getPreferences().setViewMode(pickerItem.key as? ViewMode)
        represent.invoke()
    }

}

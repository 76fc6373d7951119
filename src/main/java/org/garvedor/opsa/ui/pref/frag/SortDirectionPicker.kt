package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem
import org.garvedor.opsa.model.SortDirectionMode

internal class SortDirectionPicker(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (ListItem, Boolean?) -> Unit {
    override fun invoke(pickerItem: ListItem, cancelled: Boolean?) {
        // Any key that is not a SortDirectionMode becomes null; cancelled is ignored here.
        fragment.getPreferences().setSortDirection(pickerItem.key as? SortDirectionMode)
        represent.invoke()
    }
}

package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem
import org.garvedor.opsa.model.SortMode

internal class SortModePicker(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (ListItem, Boolean?) -> Unit {
    override fun invoke(pickerItem: ListItem, cancelled: Boolean?) {
        // Any key that is not a SortMode becomes null; cancelled is ignored here.
        fragment.getPreferences().setSortMode(pickerItem.key as? SortMode)
        represent.invoke()
    }
}

package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem
import org.garvedor.opsa.model.SortFolderMode

internal class SortFolderModePicker(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (ListItem, Boolean?) -> Unit {
    override fun invoke(pickerItem: ListItem, cancelled: Boolean?) {
        // Any key that is not a SortFolderMode becomes null; cancelled is ignored here.
        fragment.getPreferences().setSortFolder(pickerItem.key as? SortFolderMode)
        represent.invoke()
    }
}

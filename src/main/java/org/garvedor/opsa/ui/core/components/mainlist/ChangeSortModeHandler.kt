/*
 * Stores the sort mode and direction chosen from a picker item, then re-sorts the main list and
 * refreshes its headers and items.
 */
package org.garvedor.opsa.ui.core.components.mainlist

import app.sorting.ListItem
import org.garvedor.opsa.model.SortDirectionMode
import org.garvedor.opsa.model.SortMode

class ChangeSortModeHandler(private val mainlistView: MainlistView) : Function2<ListItem, Boolean, Unit> {
    override fun invoke(pickerItem: ListItem, checked: Boolean) {
        val newMode = pickerItem.key as SortMode
        mainlistView.builder.sortConfig.store().prefs().setSortMode(newMode)
        // An item name ending in ')' stands for the descending variant
        val newDir =
            if (pickerItem.name.endsWith(')')) SortDirectionMode.Descending else SortDirectionMode.Ascending
        mainlistView.builder.sortConfig.store().prefs().setSortDirection(newDir)
        with(mainlistView) {
            // Mode and direction are both saved before this, so the re-sort reads the new pair;
            // the checked flag is never used.
            state.storageManager.applySort()
            updateColumnHeaders()
            notifyItemsChanged()
        }
    }

}

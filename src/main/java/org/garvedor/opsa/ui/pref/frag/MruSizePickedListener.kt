/*
 * Picker callback that stores a chosen MRU size through MruPrefs and refreshes the anchor item's
 * displayed value.
 */
package org.garvedor.opsa.ui.pref.frag

import app.pref.MruPrefs
import app.sorting.ListItem
import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView

/**
 * Stores the picked MRU size and shows the stored value on [anchorView].
 */
class MruSizePickedListener(val anchorView: PrefSingleValueItemView)
    : (ListItem, Boolean) -> Unit {
    override fun invoke(pickerItem: ListItem, checked: Boolean) {
        // If the key is not an Int, the cast throws ClassCastException. A negative size is
        // rejected before anything is stored.
        val newMruSize = pickerItem.key as Int
        if (newMruSize < 0) {
            throw IllegalArgumentException()
        }

        MruPrefs.put(MruPrefs.mruSizeKey, newMruSize.toString())
        // The value is read back from MruPrefs.mruSize instead of reusing newMruSize, so the view
        // shows what MruPrefs reports after the put.
        anchorView.updateView(value = MruPrefs.mruSize.toString())
    }
}

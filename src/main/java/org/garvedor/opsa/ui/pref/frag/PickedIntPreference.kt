/*
 * Picker callback that saves the picked list item's integer key as the int option, then calls
 * represent.
 */
package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem

/** Stores the picked int; a negative value clears it. */
class PickedIntPreference(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (Any?, Any?) -> Unit {
    override fun invoke(pickerItem: Any?, selected: Any?) {
        val item = pickerItem as ListItem
        // Throws ClassCastException if the key is not an Int.
        val intValue = item.key as Int
        fragment.preferences.setIntOption(if (intValue < 0) null else intValue)
        represent()
    }
}

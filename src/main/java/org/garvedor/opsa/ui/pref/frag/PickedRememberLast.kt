/*
 * Saves the picked item's key as the remember-last option, then calls represent.
 */
package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem
import org.garvedor.opsa.model.RememberLast

class PickedRememberLast(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (Any?, Any?) -> Unit {
    override fun invoke(pickerItem: Any?, selected: Any?) {
        val item = pickerItem as ListItem

        // The safe cast stores null when the key is not a RememberLast.
        fragment.preferences.setRememberLastOption(item.key as? RememberLast)
        represent()
    }
}

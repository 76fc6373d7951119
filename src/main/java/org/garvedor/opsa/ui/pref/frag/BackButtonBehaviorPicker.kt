/*
 * Stores a picked list item's key as the back button behavior, or null when the key is another
 * type, then runs represent.
 */
package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem
import org.garvedor.opsa.model.BackButtonBehavior

internal class BackButtonBehaviorPicker(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (ListItem, Boolean?) -> Unit {
    override fun invoke(pickerItem: ListItem, cancelled: Boolean?) {
        fragment.getPreferences().setBackButtonBehavior(pickerItem.key as? BackButtonBehavior)
        represent.invoke()
    }
}

package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem
import org.garvedor.opsa.model.SymlinksAcceptMode

internal class SymlinksAcceptModePicker(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (ListItem, Boolean?) -> Unit {
    override fun invoke(pickerItem: ListItem, cancelled: Boolean?) {
        // Any key that is not a SymlinksAcceptMode becomes null; cancelled is ignored here.
        fragment.getPreferences().setSymlinksAcceptMode(pickerItem.key as? SymlinksAcceptMode)
        represent.invoke()
    }
}

package org.garvedor.opsa.ui.pref.frag

import app.sorting.ListItem
import org.garvedor.opsa.model.SAFRequestMode

internal class SafRequestModePicker(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (ListItem, Boolean?) -> Unit {
    override fun invoke(pickerItem: ListItem, cancelled: Boolean?) {
        // Any key that is not a SAFRequestMode becomes null; cancelled is ignored here.
        fragment.getPreferences().setSafRequestMode(pickerItem.key as? SAFRequestMode)
        represent.invoke()
    }
}

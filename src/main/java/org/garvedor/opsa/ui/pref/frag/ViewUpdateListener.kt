package org.garvedor.opsa.ui.pref.frag

import org.garvedor.opsa.ui.pref.components.PrefSingleValueItemView

internal class ViewUpdateListener(
    private val fragment: MainFragment,
    private val view: PrefSingleValueItemView
) : (Boolean?) -> Unit {
    // Stores the flag, then shows the matching status on the item.
    override fun invoke(enabled: Boolean?) {
        // A null enabled throws NullPointerException here, before anything is stored or the view
        // changes.
        fragment.getPreferences().setPrefToggle3(enabled!!)
        view.updateView(
            status = fragment.statusOf(enabled)
        )
    }

}

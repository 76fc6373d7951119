/*
 * Passes the nullable toggle value, null included, to setPrefToggle49 on the fragment's
 * preferences, then runs represent.
 */
package org.garvedor.opsa.ui.pref.frag

internal class PrefToggle49Listener(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (Boolean?) -> Unit {

    override fun invoke(v: Boolean?) {
        fragment.getPreferences().setPrefToggle49(v)
        represent.invoke()
    }

}

/*
 * Passes the nullable toggle value, null included, to setPrefToggle50 on the fragment's
 * preferences, then runs represent.
 */
package org.garvedor.opsa.ui.pref.frag

internal class PrefToggle50Listener(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (Boolean?) -> Unit {

    override fun invoke(v: Boolean?) {
        fragment.getPreferences().setPrefToggle50(v)
        represent.invoke()
    }

}

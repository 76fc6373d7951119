/*
 * Passes the nullable toggle value, null included, to setPrefToggle52 on the fragment's
 * preferences, then runs represent.
 */
package org.garvedor.opsa.ui.pref.frag

internal class PrefToggle52Listener(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (Boolean?) -> Unit {

    override fun invoke(v: Boolean?) {
        fragment.getPreferences().setPrefToggle52(v)
        represent.invoke()
    }

}

/*
 * Casts the entered value to a nullable string, stores it as the string option, then calls
 * represent.
 */
package org.garvedor.opsa.ui.pref.frag

class SetStringPreference(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val stringPath = value as String?
        fragment.preferences.setStringOption(stringPath)
        represent()
    }
}

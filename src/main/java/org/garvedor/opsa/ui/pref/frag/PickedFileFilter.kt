/*
 * Casts the picked value to a nullable filter item, saves it to the fragment's preferences, then
 * calls represent.
 */
package org.garvedor.opsa.ui.pref.frag

import org.garvedor.opsa.model.FileFilter

class PickedFileFilter(
    private val fragment: MainFragment,
    private val represent: () -> Unit
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val filter = value as FileFilter.FilterItem?
        fragment.preferences.setFileFilter(filter)
        represent()
    }
}

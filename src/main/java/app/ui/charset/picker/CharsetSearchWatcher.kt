/*
 * Reruns the charset filter with the trimmed chosen text and makes the picker's list redraw from
 * the new index list.
 */
package app.ui.charset.picker

import org.garvedor.opsa.ui.core.common.OpsaMRUInput

class CharsetSearchWatcher : OpsaMRUInput.Listener {

    override fun onValueChosen(text: String) {
        CharsetPicker.filterCharsets(text.trim())
        val adapter = CharsetPicker.binding.recyclerView.adapter
        adapter!!.notifyDataSetChanged()
    }
}

/*
 * Picker callback that notifies the input's listener of the picked item's name, writes it into the
 * input, records it in history and refocuses the field; `multiSelect` is ignored.
 */
package org.garvedor.opsa.ui.core.common

import app.sorting.ListItem

class ShowListPickedListener(val input: OpsaMRUInput) : (ListItem, Boolean) -> Unit {
    override fun invoke(pickerItem: ListItem, multiSelect: Boolean) {

        pickerItem.name.run {
            input.listener?.onValueChosen(this)
            input.fillInput(this)
            input.addToHistory(this)
            input.binding.editText.requestFocus()
        }
    }
}

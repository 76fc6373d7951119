/*
 * Handles a pick in the linebreak combo box. An Int-valued item clears the view's linebreak state
 * to null, and any other item is cast to Linebreak and stored. The combo box is then refilled from
 * the same label map, preselecting the label of the new state.
 */
package org.garvedor.opsa.ui.core.components.linebreak

import app.sorting.ListItem as PickerItem
import org.garvedor.opsa.model.Linebreak

class LinebreakSelectionListener (
    private val linebreakView: LinebreakView,
    private val data: HashMap<String, Linebreak?>,
    private val represent: (Linebreak?) -> String
): (PickerItem, Boolean) -> Unit {
    override fun invoke(pickerItem: PickerItem, reselected: Boolean) {
        // Any value that is neither an Int nor a Linebreak makes the cast below throw
        // ClassCastException.
        if(pickerItem.value is Int) {
            linebreakView.run{
                state.linebreak = null
            }
        } else {
            linebreakView.run {
                state.linebreak = pickerItem.value as Linebreak
            }
        }
        linebreakView.run {
            binding.comboBox.run {
                setItems(
                    builder.locale,
                    data,
                    represent(state.linebreak),
                    false
                )
            }
        }
    }
}

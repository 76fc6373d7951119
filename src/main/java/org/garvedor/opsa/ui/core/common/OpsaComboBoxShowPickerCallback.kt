/*
 * Selects the picked item's name as the combo box's key; the selected flag is ignored.
 */
package org.garvedor.opsa.ui.core.common

import app.sorting.ListItem

class OpsaComboBoxShowPickerCallback(
	private val box: OpsaComboBox
) : (ListItem, Boolean) -> Unit
{
	override fun invoke(pickerItem: ListItem, selected: Boolean)
	{
		box.setSelection(pickerItem.name)
	}
}

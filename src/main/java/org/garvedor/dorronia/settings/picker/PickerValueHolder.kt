package org.garvedor.dorronia.settings.picker

/**
 * A preference whose value a number picker can set.
 */
interface PickerValueHolder {
    val isPickerEnabled: Boolean

    fun setPickerValue(value: Int)
}

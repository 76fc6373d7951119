/*
 * Fixes inputType at 1, so the base dialog uses number input and the bigger font.
 */
package org.garvedor.dorronia.dialog.text

abstract class NumberDialogFragment<T> : AbstractInputDialogFragment<T>() {
    override val inputType: Int
        get() = 1
}

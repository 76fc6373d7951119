/*
 * Fixes inputType at 0, so the base dialog uses sentence-capitalised text and the normal font.
 */
package org.garvedor.dorronia.dialog.text

abstract class TextDialogFragment<T> : AbstractInputDialogFragment<T>() {
    override val inputType: Int
        get() = 0
}

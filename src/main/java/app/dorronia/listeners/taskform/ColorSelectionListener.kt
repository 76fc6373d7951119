/*
 * Forwards task color changes to a callback, always passing the fixed string "color" rather than
 * the chosen color value.
 */
package app.dorronia.listeners.taskform

import org.garvedor.dorronia.view.taskform.TaskColorSelector

class ColorSelectionListener(val colorCallback: (String) -> Unit) : TaskColorSelector.OnColorChangedListener {
    override fun onColorChanged(color: Int) {
        colorCallback("color")
    }
}

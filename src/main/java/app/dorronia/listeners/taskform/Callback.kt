/*
 * Declares a single hook that runs when a dialog is shown.
 */
package app.dorronia.listeners.taskform

interface Callback {
    fun onDialogShown()
}

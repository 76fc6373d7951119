/*
 * Contract for a task form's saving: register a callback, save, and report whether anything
 * changed.
 */
package app.dorronia.listeners.taskform

interface TaskSaver {
    fun setSaveCallback(args: () -> Unit)
    fun save()
    fun hasChanges(): Boolean
}

package org.garvedor.dorronia.fragment

import app.dorronia.listeners.taskform.TaskSaver

/**
 * Saving and closing of the card form. The views of the form reach it as their [TaskSaver].
 */
interface FormSaveCallback : TaskSaver {
    /** Stores the form; true when the form may be closed. */
    fun saveTask(): Boolean

    fun onSaveRequested()

    /** Closes the form, asking first when there are unsaved changes; [formClosingAction] runs before. */
    fun handleClosingForm(formClosingAction: (() -> Unit)?)
}

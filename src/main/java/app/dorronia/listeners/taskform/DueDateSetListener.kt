/*
 * Applies a time chosen in DateTimeDialog to the due-date view. A millis value of 0 counts as
 * absent, so the dialog's currently selected date-time is read instead; any other value is used as
 * given.
 */
package app.dorronia.listeners.taskform

import app.dialog.DateTimeDialog
import org.garvedor.dorronia.view.taskform.TaskDueDateView

class DueDateSetListener(val dueDateView: TaskDueDateView) : DateTimeDialog.OnDateTimeSetListener {
    override fun onDateTimeSet(dateTimeDialog: DateTimeDialog, millis: Long) {
        if (millis == 0L) {
            val date = dateTimeDialog.getSelectedDateTime().millis
            dueDateView.updateDueDate(date)
        } else {
            dueDateView.updateDueDate(millis)
        }
    }
}

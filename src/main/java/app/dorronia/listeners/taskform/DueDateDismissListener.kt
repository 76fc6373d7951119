/*
 * Handles cancelling the due-date dialog. It clears the due date, dismisses the dialog, and only
 * after that drops the view's reference to the dialog.
 */
package app.dorronia.listeners.taskform

import app.dialog.DateTimeDialog
import org.garvedor.dorronia.view.taskform.TaskDueDateView

class DueDateDismissListener(val dueDateView: TaskDueDateView) : DateTimeDialog.OnCancelListener {
    override fun onCancel(dateTimeDialog: DateTimeDialog) {
        dueDateView.clearDueDate()
        dateTimeDialog.dismiss()
        dueDateView.dateTimeDialog = null
    }
}

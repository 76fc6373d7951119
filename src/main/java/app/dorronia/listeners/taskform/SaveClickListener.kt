/*
 * Runs the details view's save callback when the action fires, reading saveCallback at that moment
 * rather than at construction.
 */
package app.dorronia.listeners.taskform

import app.util.ActionCallback
import org.garvedor.dorronia.view.taskform.TaskDetailsView

class SaveClickListener(val taskDetailsView: TaskDetailsView) :
    ActionCallback {
    override fun onAction() {
        taskDetailsView.saveCallback.save()
    }
}

/*
 * Hides the task description field inside a TaskDetailsView when this callback reports an expand,
 * and shows it again on collapse. Each method looks the field up by id at call time, so the
 * details view must contain R.id.taskDescriptionView when either runs.
 */
package app.dorronia.listeners.taskform

import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.taskform.TaskDescriptionView
import org.garvedor.dorronia.view.taskform.TaskDetailsView

class DescriptionFocusListener(val taskDetailsView: TaskDetailsView) : ExpandableFieldCallback {
    override fun onExpand() {
        val taskDescriptionView = taskDetailsView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView)
        taskDetailsView.hideField(taskDescriptionView)
    }

    override fun onCollapse() {
        val taskDescriptionView = taskDetailsView.findViewById<TaskDescriptionView>(R.id.taskDescriptionView)
        taskDetailsView.showField(taskDescriptionView)
    }
}

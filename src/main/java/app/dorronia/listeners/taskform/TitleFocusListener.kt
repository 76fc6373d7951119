/*
 * Hides the title field in the TaskDetailsView on expand and shows it again on collapse, the same
 * way as the description listener. The TaskTitleView is found by R.id.taskTitleView on every call.
 */
package app.dorronia.listeners.taskform

import org.garvedor.dorronia.R
import org.garvedor.dorronia.view.taskform.TaskDetailsView
import org.garvedor.dorronia.view.taskform.TaskTitleView

class TitleFocusListener(val taskDetailsView: TaskDetailsView) : ExpandableFieldCallback {
    override fun onExpand() {
        val taskTitleView = taskDetailsView.findViewById<TaskTitleView>(R.id.taskTitleView)
        taskDetailsView.hideField(taskTitleView)
    }

    override fun onCollapse() {
        val taskTitleView = taskDetailsView.findViewById<TaskTitleView>(R.id.taskTitleView)
        taskDetailsView.showField(taskTitleView)
    }
}

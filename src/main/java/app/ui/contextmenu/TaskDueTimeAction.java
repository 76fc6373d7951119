package app.ui.contextmenu;

import app.model.u;

import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;

public class TaskDueTimeAction implements u.a {
    public final TaskContextMenu menu;
    public final long taskId;

    public TaskDueTimeAction(TaskContextMenu menu, long taskId) {
        this.menu = menu;
        this.taskId = taskId;
    }

    /**
     * Transaction body that passes the stored taskId value to the menu task's changeDueTime.
     */
    @Override
    public void a(u realm) {
        menu.task.changeDueTime(taskId);
    }
}

package app.ui.contextmenu;

import app.model.u;

import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;

public class TaskDueClearAction implements u.a {
    public final TaskContextMenu menu;
    public final long taskId;

    public TaskDueClearAction(TaskContextMenu menu, long taskId) {
        this.menu = menu;
        this.taskId = taskId;
    }

    /**
     * Same body as TaskDueTimeAction: passes the stored value to the menu task's changeDueTime.
     */
    @Override
    public void a(u realm) {
        menu.task.changeDueTime(taskId);
    }
}

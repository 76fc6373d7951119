/*
 * Realm transaction that passes the stored long value to changeDueTime on the menu's current task;
 * the Realm argument is not used.
 */
package app.ui.contextmenu;

import io.realm.Realm;

import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;

public class TaskDueTimeAction implements Realm.Transaction {
    public final TaskContextMenu menu;
    public final long taskId;

    public TaskDueTimeAction(TaskContextMenu menu, long taskId) {
        this.menu = menu;
        this.taskId = taskId;
    }

    @Override
    public void execute(Realm realm) {
        menu.task.changeDueTime(taskId);
    }
}

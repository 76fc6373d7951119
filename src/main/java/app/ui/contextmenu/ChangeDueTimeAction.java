/*
 * Realm transaction that sets one due time on several tasks; each task whose due time differs gets
 * a "due_time" history entry and a new change time, and is added to the caller's list.
 */
package app.ui.contextmenu;

import java.util.Collections;
import java.util.List;

import app.model3.TaskCard;

import io.realm.Realm;

public final class ChangeDueTimeAction implements Realm.Transaction {

	public final List tasks;
	public final long dueTime;
	public final List changedTasks;

	public ChangeDueTimeAction(List list, long dueTime, List list2) {
		this.tasks = list;
		this.dueTime = dueTime;
		this.changedTasks = list2;
	}

	@Override
	public final void execute(Realm realm) {
		List<TaskCard> tasks = this.tasks;
		long dueTime = this.dueTime;
		List result = this.changedTasks;
		for (TaskCard task : tasks) {
			if (task.getDueTime() != dueTime) {
				task.setDueTime(dueTime);
				task.addLocalHistoryEntry("due_time");
				task.updateChangeTime();
				// A zero or negative due time counts as no due time, so that task's due-time
				// notifications are emptied as well.
				if (dueTime <= 0) {
					task.changeDueTimeNotifications(Collections.emptyList());
				}
				result.add(task);
			}
		}
	}
}

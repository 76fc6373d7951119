/*
 * Realm transaction that applies one color to a list of tasks and appends to a caller-supplied
 * list only the tasks whose color actually changed.
 */
package app.ui.contextmenu;

import java.util.ArrayList;
import java.util.List;

import app.model3.TaskCard;

import io.realm.Realm;

public final class ChangeColorAction implements Realm.Transaction {

	public final ArrayList tasks;
	public final int color;
	public final List changedTasks;

	public ChangeColorAction(ArrayList arrayList, int color, List list) {
		this.tasks = arrayList;
		this.color = color;
		this.changedTasks = list;
	}

	@Override
	public final void execute(Realm realm) {
		ArrayList tasks = this.tasks;
		int color = this.color;
		List result = this.changedTasks;
		for (Object obj : tasks) {
			TaskCard task = (TaskCard)obj;
			// Tasks that already have this color are skipped, so they get no new change time and
			// stay out of the result list.
			if (task.getColor() != color) {
				task.changeColor(color);
				task.updateChangeTime();
				result.add(task);
			}
		}
	}
}

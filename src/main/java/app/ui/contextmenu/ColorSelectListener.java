/*
 * Color selector callback for the task context menu: it writes the chosen color to the held tasks
 * in one Realm transaction, then asks the menu to apply "color" labels to the tasks that changed.
 */
package app.ui.contextmenu;

import java.util.ArrayList;
import java.util.List;

import app.board.sync.RealmProvider;

import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;
import org.garvedor.dorronia.view.taskform.TaskColorSelector;

public final class ColorSelectListener implements TaskColorSelector.OnColorChangedListener {

	public final TaskContextMenu menu;
	public final ArrayList tasks;
	public final List changedTasks;

	public ColorSelectListener(TaskContextMenu taskContextMenu, ArrayList arrayList, List list) {
		this.menu = taskContextMenu;
		this.tasks = arrayList;
		this.changedTasks = list;
	}

	@Override
	public final void onColorChanged(int color) {
		TaskContextMenu taskContextMenu = this.menu;
		ArrayList arrayList = this.tasks;
		List list = this.changedTasks;
		// executeTransaction runs synchronously, so the shared changedTasks list is already filled
		// when applyLabels reads it.
		RealmProvider.getRealm().executeTransaction(new ChangeColorAction(arrayList, color, list));
		taskContextMenu.applyLabels(list, "color");
	}
}

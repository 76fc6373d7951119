/*
 * Dialog cancel callback that clears the due time of the held tasks: it runs ChangeDueTimeAction
 * with zero, which also empties their due-time notifications, then applies "due_time" labels to
 * the tasks that had a due time set.
 */
package app.ui.contextmenu;

import java.util.ArrayList;

import app.dialog.DateTimeDialog;
import app.board.sync.RealmProvider;

import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;

public final class DueTimeSelectListener implements DateTimeDialog.OnCancelListener {

	public final TaskContextMenu menu;
	public final ArrayList tasks;

	public DueTimeSelectListener(TaskContextMenu taskContextMenu, ArrayList arrayList) {
		this.menu = taskContextMenu;
		this.tasks = arrayList;
	}

	@Override
	public final void onCancel(DateTimeDialog dateTimeDialog) {
		TaskContextMenu taskContextMenu = this.menu;
		ArrayList arrayList = this.tasks;
		ArrayList arrayList2 = new ArrayList();
		RealmProvider.getRealm().executeTransaction(new ChangeDueTimeAction(arrayList, 0, arrayList2));
		taskContextMenu.applyLabels(arrayList2, "due_time");
	}
}

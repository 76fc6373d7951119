/*
 * Date-and-time dialog callback that sets the chosen due time on the held tasks in a Realm
 * transaction, then applies "due_time" labels to the tasks whose due time changed.
 */
package app.ui.contextmenu;

import java.util.ArrayList;

import app.dialog.DateTimeDialog;
import app.board.sync.RealmProvider;
import app.board.sync.ViewModeState;

import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;

public final class DueDateSelectListener implements DateTimeDialog.OnDateTimeSetListener {

	public final TaskContextMenu menu;
	public final ArrayList tasks;

	public DueDateSelectListener(TaskContextMenu taskContextMenu, ArrayList arrayList) {
		this.menu = taskContextMenu;
		this.tasks = arrayList;
	}

	@Override
	public final void onDateTimeSet(DateTimeDialog dateTimeDialog, long time) {
		TaskContextMenu taskContextMenu = this.menu;
		ArrayList arrayList = this.tasks;
		// A zero time is ignored while mode three of ViewModeState is active; otherwise it is
		// replaced by the dialog's selected value, so a zero never reaches ChangeDueTimeAction
		// from here.
		if (time != 0 || !ViewModeState.isModeThree()) {
			// zero means the time currently selected in the dialog
			if (time == 0) {
				time = dateTimeDialog.getSelectedDateTime().getMillis();
			}
			// A fresh list collects only the tasks that actually changed.
			ArrayList arrayList2 = new ArrayList();
			RealmProvider.getRealm().executeTransaction(new ChangeDueTimeAction(arrayList, time, arrayList2));
			taskContextMenu.applyLabels(arrayList2, "due_time");
		}
	}
}

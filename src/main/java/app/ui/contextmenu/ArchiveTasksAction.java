/*
 * Realm transaction that sets the archived flag of every task in a list to one value, adds an
 * "archived" history entry and a new change time to each, then has TaskReorderer update the lists
 * that held them.
 */
package app.ui.contextmenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.listeners.AppExtensionsKt;
import app.board.sync.TaskReorderer;
import app.model3.Board2;
import app.model3.TaskCard;

import io.realm.Realm;

public final class ArchiveTasksAction implements Realm.Transaction {

	public final ArrayList tasks;
	public final boolean archived;

	public ArchiveTasksAction(ArrayList arrayList, boolean archived) {
		this.tasks = arrayList;
		this.archived = archived;
	}

	@Override
	public final void execute(Realm realm) {
		ArrayList arrayList = this.tasks;
		boolean archived = this.archived;
		// Parent lists are collected before the loop so the reorder step covers each list the
		// tasks came from.
		Collection<Board2> collection = AppExtensionsKt.getParentLists(arrayList);
		Iterator it = arrayList.iterator();
		while (it.hasNext()) {
			TaskCard task = (TaskCard)it.next();
			task.setArchived(archived);
			task.addLocalHistoryEntry("archived");
			task.updateChangeTime();
		}
		TaskReorderer.INSTANCE.updateLists(collection, null);
	}
}

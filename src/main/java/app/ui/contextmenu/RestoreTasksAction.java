/*
 * Realm transaction that takes each task out of its parent list's cards, adds it to that list's
 * deleted cards, marks it completed, and then reorders the affected lists.
 */
package app.ui.contextmenu;

import java.util.Collection;
import java.util.Iterator;

import app.listeners.AppExtensionsKt;
import app.board.sync.TaskReorderer;
import app.model3.Board2;
import app.model3.TaskCard;

import io.realm.Realm;

public final class RestoreTasksAction implements Realm.Transaction {

	public final Collection tasks;

	public RestoreTasksAction(Collection collection) {
		this.tasks = collection;
	}

	@Override
	public final void execute(Realm realm) {
		Collection tasks = this.tasks;
		// Parent lists are captured before the loop moves the tasks, so every list that loses a
		// card is reordered.
		Collection<Board2> parentLists = AppExtensionsKt.getParentLists(tasks);
		Iterator it = tasks.iterator();
		while (it.hasNext()) {
			TaskCard task = (TaskCard)it.next();
			Board2 parentList = task.getParentList();
			parentList.getCards().remove(task);
			parentList.getDeletedCards().add(task);
			task.updateCompleted(true);
		}
		TaskReorderer.INSTANCE.updateLists(parentLists, null);
	}
}

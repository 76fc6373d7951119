/*
 * Dialog click handler that replaces the held task collection with tasks resolved from
 * PersistedTaskIds, moves them out of their lists in one Realm transaction and refreshes the main
 * content tab of each affected list. Afterwards it clears the tracked task order and the persisted
 * id list, and if mode three of ViewModeState is active it switches the view mode to 0.
 */
package app.ui.contextmenu;

import android.content.DialogInterface;

import java.util.Collection;
import java.util.Collections;

import app.listeners.AppExtensionsKt;
import app.board.sync.PersistedTaskIds;
import app.board.sync.RealmProvider;
import app.board.sync.TaskOrderTracker;
import app.board.sync.ViewModeState;
import app.model3.Board2;

import org.garvedor.dorronia.fragment.MainContentFragment;
import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;

public final class DeleteTasksListener implements DialogInterface.OnClickListener {

	public final TaskContextMenu menu;
	public final Collection tasks;

	public DeleteTasksListener(TaskContextMenu taskContextMenu, Collection collection) {
		this.menu = taskContextMenu;
		this.tasks = collection;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		TaskContextMenu taskContextMenu = this.menu;
		Collection collection = this.tasks;
		// The collection is emptied and refilled, so whatever it held at construction is not used;
		// which dialog button was clicked is not checked.
		collection.clear();
		PersistedTaskIds persistedTaskIds = PersistedTaskIds.INSTANCE;
		collection.addAll(PersistedTaskIds.resolveTasks());
		// Parent lists are captured before the transaction changes the tasks, so the set of tabs
		// to refresh is fixed here.
		Collection<Board2> parentLists = AppExtensionsKt.getParentLists(collection);
		RealmProvider.getRealm().executeTransaction(new RestoreTasksAction(collection));
		MainContentFragment mainContentFragment = taskContextMenu.activity.getMainContentFragment();
		for (Board2 board : parentLists) {
			mainContentFragment.refreshListTab(board);
		}
		TaskOrderTracker taskOrderTracker = TaskOrderTracker.INSTANCE;
		TaskOrderTracker.updateTaskOrder(Collections.emptyList());
		PersistedTaskIds persistedTaskIds2 = PersistedTaskIds.INSTANCE;
		PersistedTaskIds.taskIdList.clear();
		if (ViewModeState.isModeThree()) {
			ViewModeState.setViewMode(0);
		}
	}
}

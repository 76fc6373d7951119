/*
 * Realm transaction that moves each task one list to the left or right on its board, as chosen by
 * NearbyList PREV or NEXT. A moved task is removed from its source list, appended to the target,
 * given a new change time and the source list id as a card location, and recorded as TaskMoveInfo
 * in the caller's list. The lists to reorder start as the tasks' parent lists and grow with each
 * target.
 */
package app.ui.contextmenu;

import java.util.HashMap;
import java.util.List;

import app.listeners.AppExtensionsKt;
import app.board.sync.TaskReorderer;
import app.model3.Board;
import app.model3.Board2;
import app.model3.TaskCard;
import app.sync.model2.ListId;

import io.realm.Realm;

import org.garvedor.dorronia.manager.popup.context.TaskContextMenu;

public final class MoveNearbyTasksAction implements Realm.Transaction {

	public final TaskContextMenu menu;
	public final List tasks;
	public final TaskContextMenu.NearbyList nearbyList;
	public final List moves;

	public MoveNearbyTasksAction(TaskContextMenu taskContextMenu, List list, TaskContextMenu.NearbyList nearbyList, List list2) {
		this.menu = taskContextMenu;
		this.tasks = list;
		this.nearbyList = nearbyList;
		this.moves = list2;
	}

	@Override
	public final void execute(Realm realm) {
		TaskContextMenu taskContextMenu = this.menu;
		List list = this.tasks;
		TaskContextMenu.NearbyList nearbyList = this.nearbyList;
		List list2 = this.moves;
		HashMap<String, Board2> listHashMap2 = AppExtensionsKt.getParentListsHashMap(list);
		// Requires at least one task; the first task's archived flag is passed to the reorder step
		// for every list.
		boolean isArchived = ((TaskCard) list.get(0)).isArchived();
		for (Object obj : list) {
			TaskCard task = (TaskCard)obj;
			Board2 sourceList = task.getParentList();
			Board board = sourceList.findProxyRow();
			Board2 targetList = null;
			if (nearbyList == TaskContextMenu.NearbyList.PREV) {
				targetList = board.previousList(sourceList);
			} else if (nearbyList == TaskContextMenu.NearbyList.NEXT) {
				targetList = board.nextList(sourceList);
			}
			// A task with no neighbouring list in the chosen direction, or with any other
			// NearbyList value, stays where it is and is not recorded as a move.
			if (targetList != null) {
				String uuid3 = targetList.getUuid3();
				// Lists are keyed by uuid3, so a target already present, such as another task's
				// source list, is added only once.
				if (!listHashMap2.containsKey(uuid3)) {
					listHashMap2.put(uuid3, targetList);
				}
				sourceList.ensureCards().remove(task);
				targetList.ensureCards().add(task);
				task.updateChangeTime();
				task.addCardLocation(new ListId(sourceList.getUuid3()));
				list2.add(new TaskMoveInfo(task, sourceList, targetList));
			}
		}
		TaskReorderer.INSTANCE.updateLists(listHashMap2.values(), isArchived);
	}
}

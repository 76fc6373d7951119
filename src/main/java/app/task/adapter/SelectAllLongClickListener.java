/*
 * On a long press, toggles the persisted selection of every card in a TaskAdapter. It collects all
 * card UUIDs, removes them when every one is already selected, otherwise selects them all, saves
 * PersistedTaskIds after changes, then rebinds all rows.
 */
package app.task.adapter;

import android.view.View;

import app.model3.TaskCard;
import app.board.sync.PersistedTaskIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener which adds all card ids to selection, or removes them from selection
 * when all of them are already selected.
 */
public final class SelectAllLongClickListener implements View.OnLongClickListener {
  public final TaskAdapter owner;

  public SelectAllLongClickListener(TaskAdapter owner) {
    this.owner = owner;
  }

  @Override public final boolean onLongClick(View v) {
    TaskAdapter owner = this.owner;
    Intrinsics.checkNotNullParameter(owner, "this$0");
    ArrayList ids = new ArrayList();
    List cards = owner.getData();
    // Throws if the adapter has no data.
    Intrinsics.checkNotNull(cards);
    for (TaskCard card : (List<TaskCard>) cards) {
      ids.add(card.requireUuid());
    }
    Intrinsics.checkNotNullParameter(ids, "ids");
    // Empty adapter: ids is empty, containsAll returns true, removeAll changes nothing and nothing
    // is saved.
    boolean allSelected = PersistedTaskIds.taskIdList.containsAll(ids);
    if (allSelected) {
      if (PersistedTaskIds.taskIdList.removeAll(ids)) {
        PersistedTaskIds.save();
      }
    } else {
      // Removing first means a partly selected id is not added twice: with cards A and B and only
      // A selected, A is removed, then A and B are added.
      if (PersistedTaskIds.taskIdList.removeAll(ids)) {
        PersistedTaskIds.save();
      }
      PersistedTaskIds.taskIdList.addAll(ids);
      PersistedTaskIds.save();
    }
    owner.notifyDataSetChanged();
    // True consumes the long press.
    return true;
  }
}

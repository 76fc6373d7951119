/*
 * Keeps one task's id in PersistedTaskIds in step with a checkbox on click. A checked box adds the
 * id and saves; an unchecked box removes it and saves only if it was present. The holder's card,
 * cast to TaskView, then refreshes its look from the item.
 */
package app.task.adapter;

import android.view.View;
import android.widget.CheckBox;

import app.model3.TaskCard;
import app.board.sync.PersistedTaskIds;
import app.dorronia.listeners.TaskView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener which adds/removes ids from selection when an item is clicked.
 */
public final class SelectionCheckClickListener implements View.OnClickListener {
  public final CheckBox checkBox;
  public final String itemId;
  public final TaskAdapter.TaskHolder holder;
  public final TaskCard item;

  public SelectionCheckClickListener(CheckBox checkBox, String itemId, TaskAdapter.TaskHolder holder,
      TaskCard item) {
    this.checkBox = checkBox;
    this.itemId = itemId;
    this.holder = holder;
    this.item = item;
  }

  @Override public final void onClick(View v) {
    CheckBox checkBox = this.checkBox;
    String itemId = this.itemId;
    // holder.card is cast to TaskView below, so a holder with another card type would throw
    // ClassCastException.
    CardRealmAdapter.CardViewHolder holder = this.holder;
    TaskCard item = this.item;
    Intrinsics.checkNotNullParameter(itemId, "$itemId");
    Intrinsics.checkNotNullParameter(holder, "$holder");
    Intrinsics.checkNotNullParameter(item, "$item");
    // The checkbox is read when the click is handled, not when the listener was created.
    if (checkBox.isChecked()) {
      PersistedTaskIds.taskIdList.add(itemId);
      PersistedTaskIds.save();
    } else {
      // Unchecking an id that was never selected writes nothing, because save runs only when
      // remove reports a change.
      if (PersistedTaskIds.taskIdList.remove(itemId)) {
        PersistedTaskIds.save();
      }
    }
    ((TaskView) holder.card).updateCardState(item);
  }
}

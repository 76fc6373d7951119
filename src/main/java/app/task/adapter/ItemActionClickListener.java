package app.task.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Listener specifying behavior on click of an item.
 */
public final class ItemActionClickListener implements View.OnClickListener {
  public final NotificationListAdapter owner;
  public final NotificationListAdapter.NotificationViewHolder holder;

  public ItemActionClickListener(NotificationListAdapter owner,
      NotificationListAdapter.NotificationViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }

  /**
   * Routes to onActionClick instead of onDeleteClick. The clicked view is unused and holder.getAdapterPosition() is
   * read when the click happens.
   */
  @Override public final void onClick(View v) {
    NotificationListAdapter owner = this.owner;
    RecyclerView.ViewHolder holder = this.holder;
    Intrinsics.checkNotNullParameter(owner, "this$0");
    Intrinsics.checkNotNullParameter(holder, "$holder");
    owner.getAdapterCallback().onItemClicked(holder.getAdapterPosition());
  }
}
